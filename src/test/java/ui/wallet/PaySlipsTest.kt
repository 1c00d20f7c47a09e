package ui.wallet

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import app.appState
import android.content.Context
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import common.core.Content
import common.core.Failure
import common.core.getContentOrNull
import core.wallet.PaySlipId
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Month
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.annotation.Config
import pdfrenderer.PlainPdfRenderer
import testing.AppTest
import testing.Users
import ui.MainActivity

/** Types the user's PIN on the wallet's keypad. */
internal fun AppTest.enterPin() {
    waitForText("0")
    Users.PIN.forEach { compose.onNodeWithText("$it").performClick() }
}

/** The wallet from its deep link: payslips and bonuses of the user with a PIN; the host's PDF renderer. */
@Config(shadows = [PlainPdfRenderer::class, PlainPdfRenderer.Page::class])
class PaySlipsTest : AppTest() {
    private fun openWallet(tab: WalletTab = WalletTab.PaySlips): ActivityScenario<MainActivity> {
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        return launch("payslips/?tab=${tab.name}").also { enterPin() }
    }

    @Test
    fun payslipsAreListedAndPagedOnScroll() {
        openWallet()
        waitForText("February 2025")
        waitForText("1 709.86 €")
        // 20 payslips, then the paging item asks for the other 6.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(21)
        compose.waitUntil(15_000) { appState.value().paySlips.getContentOrNull()?.data?.size == 26 }
    }

    @Test
    fun aTabTheWalletDoesNotHaveOpensThePayslips() {
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        launch("payslips/?tab=Unknown")
        enterPin()
        waitForText("February 2025")
    }

    @Test
    fun payslipPdfIsDownloadedAndOneThatCannotRenderIsDropped() {
        val screen = openWallet()
        waitForText("February 2025")
        compose.onNodeWithText("February 2025").performClick()
        // The host's renderer draws the downloaded PDF's page.
        compose.waitUntil(15_000) { compose.onAllNodesWithContentDescription("Page 1").fetchSemanticsNodes().isNotEmpty() }
        val cached = File(getApplicationContext<Context>().filesDir, "payslips/FEBRUARY-2025")
        // A stored file that is not a PDF cannot be drawn: the screen reports it and the cached
        // file is deleted for a fresh download.
        cached.writeText("not a PDF")
        screen.recreate()
        waitForText("The payslip cannot be displayed")
        val id = PaySlipId(2025, Month.FEBRUARY)
        assert(appState.value().downloadedPaySlips[id] is Failure)
        assertFalse(cached.exists())
    }

    @Test
    fun bonusesAndABonusDetailAreShown() {
        openWallet(WalletTab.Bonuses)
        waitForText("1 245.50 €")
        compose.onNodeWithText("13th salary").performClick()
        enterPin() // the bonus detail asks for the PIN again
        waitForText("Doctor visits")
        waitForText("103.4 %")
    }

    @Test
    fun consentDialogUnlocksTheAmountsAndTheServerKeepsIt() {
        stubServer("POST", "/__wallet-consent", """{"userId":"${Users.WITH_PIN}","consent":false}""")
        openWallet()
        waitForText("Unlock")
        assertEquals(0, compose.onAllNodesWithText("1 709.86 €").fetchSemanticsNodes().size)
        compose.onNodeWithText("Unlock").performClick()
        waitForText("I agree")
        compose.onNodeWithText("I agree").performClick()
        waitForText("1 709.86 €")
        // The profile on the server now reports the consent.
        val token = (appState.value().session as Content).value.token.value
        assert(stubServer("GET", "/api/v1/profile", token = token).contains("\"digitalPaySlipDeliveryConsent\":true"))
    }

    /** A call to the stand-in server itself, answered as text. */
    private fun stubServer(method: String, path: String, body: String? = null, token: String? = null): String {
        val connection = URL("http://${System.getProperty("mockdog.ip")}:52242$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        body?.let {
            connection.setRequestProperty("Content-Type", "application/json")
            connection.doOutput = true
            connection.outputStream.write(it.toByteArray())
        }
        return connection.inputStream.bufferedReader().readText()
    }
}
