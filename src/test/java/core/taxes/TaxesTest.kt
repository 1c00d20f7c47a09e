/*
 * Runs the tax reducer against the stub server for the consent window, the consent sheet and a
 * wrong PIN. It also checks the date arithmetic of Taxes directly, without any server. The server
 * tests send TaxesMsg values and poll the app state until the taxes, the consent result or the
 * document entry settles.
 */
package core.taxes

import app.appState
import app.send
import common.core.ApiError
import common.core.Content
import common.core.Failure
import common.core.getContentOrNull
import core.session.PinCode
import core.wallet.isWrongPin
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.AppTest
import testing.Users

/** The tax reducer against the stand-in server: date windows, the consent seen once, the PIN. */
class TaxesTest : AppTest() {
    private fun taxes() = appState.value().taxes.getContentOrNull()

    @Test
    fun consentOutsideItsWindowIsRefusedAndTaxesStay() {
        logIn() // her consent window closed five days ago
        send(TaxesMsg.GetTaxes)
        waitForState { it.taxes is Content }
        assertFalse(taxes()!!.isConsentChangePossible)
        send(TaxesMsg.PostGrantConsent(true))
        waitForState { it.taxesGrantConsent is Failure }
        // The refusal arrives as an ApiError.Defined with code 409, and the taxes that were loaded
        // keep consentGiven null.
        assertEquals(409, ((appState.value().taxesGrantConsent as Failure).value.error as ApiError.Defined).code)
        assertNull(taxes()!!.consentGiven)
    }

    @Test
    fun aRefusalShowsOnlyOnceTheConsentSheetWasSeen() {
        logIn() // the server holds her refusal
        send(TaxesMsg.GetTaxes)
        waitForState { it.taxes is Content }
        assertNull(taxes()!!.consentGiven)
        // Seeing the sheet clears the taxes; the tab then loads them again.
        send(TaxesMsg.SetTaxesConsentSeen)
        // Both conditions are awaited because SetTaxesConsentSeen sets the flag and also clears
        // the loaded taxes.
        waitForState { it.taxesConsentSeen && it.taxes == null }
        send(TaxesMsg.GetTaxes)
        waitForState { it.taxes is Content }
        assertEquals(false, taxes()!!.consentGiven)
    }

    @Test
    fun aWrongPinIsRefusedForADocument() {
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        val key = TaxesKey(2024, RzdDocument.RZD)
        // This PIN is not the user's Users.PIN, so the document load fails.
        send(TaxesMsg.GetRzdDocument(key, PinCode("000000")))
        waitForState { it.downloadedRzd[key] is Failure }
        assertTrue((appState.value().downloadedRzd[key] as Failure).value.isWrongPin)
    }

    @Test
    fun documentStageBoundsCountAndDaysLeftNeverGoNegative() {
        val start = Date(1_000_000_000_000)
        // 864_000_000 ms is 10 × 86_400_000 ms, that is ten days.
        val end = Date(1_000_864_000_000) // ten days later
        val taxes = Taxes(null, true, emptyList(), start, end, start, end)
        // Both the start and the end instant count as inside the stage, and one millisecond past
        // the end does not.
        assertTrue(taxes.isActiveRzdDocumentStage(start) && taxes.isActiveRzdDocumentStage(end))
        assertFalse(taxes.isActiveRzdDocumentStage(Date(end.time + 1)))
        assertEquals(10, taxes.numberOfDaysToEndDate(start))
        // One day past the end gives 0, not -1.
        assertEquals(0, taxes.numberOfDaysToEndDate(Date(end.time + 86_400_000)))
    }
}
