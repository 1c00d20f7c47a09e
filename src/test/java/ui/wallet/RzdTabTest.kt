package ui.wallet

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import app.appState
import app.send
import common.core.Content
import core.taxes.RzdDocument
import core.taxes.TaxesKey
import core.taxes.TaxesMsg
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import pdfrenderer.PlainPdfRenderer
import testing.AppTest
import testing.Users

/** The wallet's tax tab, opened as the overview's tax entry opens it; the host's PDF renderer. */
@Config(shadows = [PlainPdfRenderer::class, PlainPdfRenderer.Page::class])
class RzdTabTest : AppTest() {
    @Test
    fun consentIsGrantedInTheSheetAndAYearsDocumentIsOpened() {
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        send(TaxesMsg.GetTaxes)
        send(TaxesMsg.GetTaxesTemplate)
        waitForState { it.taxes is Content && it.taxesTemplate is Content }
        launch("payslips/?tab=RZD")
        enterPin()
        // The sheet opens by itself and counts as seen.
        waitForText("Annual tax settlement")
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Save").performClick()
        waitForText("You asked your employer to do your annual tax settlement.")
        assertTrue(appState.value().taxesConsentSeen)
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Annual tax settlement 2024"))
        compose.onNodeWithText("Annual tax settlement 2024").performClick()
        // The host's renderer draws the downloaded document; one it could not draw would turn into a failure.
        val document = TaxesKey(2024, RzdDocument.RZD)
        compose.waitUntil(15_000) { appState.value().downloadedRzd[document] is Content }
        compose.waitForIdle()
        assertTrue(appState.value().downloadedRzd[document] is Content)
    }
}
