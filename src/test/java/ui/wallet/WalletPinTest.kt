/*
 * Exercises the PIN gate in front of the payslips. It covers opening a payslip with an existing
 * PIN and setting a first PIN with a temporary passcode. It also covers changing the PIN or
 * resetting it with the login credentials. Wrong entries raise appState's pinFailureCounter and
 * dismiss the PIN screen; the third one ends the session. Screens open either through a launched
 * app or as single routes in RouteHosts. Checks wait on app state or on-screen text, because
 * results only arrive after the PIN is checked. A closing unit check lists which PINs isPinWeak
 * flags.
 */
package ui.wallet

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.send
import common.core.Content
import core.session.Credentials
import core.session.PinCode
import core.session.SessionMsg
import core.wallet.PaySlipId
import java.time.Month
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.annotation.Config
import pdfrenderer.PlainPdfRenderer
import testing.AppTest
import testing.Users
import ui.RouteHosts
import ui.Screen
import ui.typePin

class WalletPinTest : AppTest() {
    /**
     * Opens the PIN screen for the March 2024 payslip directly, without going through the
     * overview.
     */
    private val payslipPin = Screen.Pin(PaySlipId(2024, Month.MARCH))

    @get:Rule
    val hosts = RouteHosts()

    /**
     * Matching only a clickable "OK" avoids hitting dialog text that merely contains it.
     */
    private fun ok() = compose.onNode(hasText("OK") and hasClickAction()).performClick()

    private fun openTheLatestPayslip() {
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        hosts.track(launch())
        waitForText("Services")
        // The overview is found as the node with a vertical scroll range, so "Latest payslip" can
        // be brought into view before the click.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).performScrollToNode(hasText("Latest payslip"))
        compose.onNodeWithText("Latest payslip").performClick()
        waitForText("Enter your PIN")
    }

    @Test
    @Config(shadows = [PlainPdfRenderer::class, PlainPdfRenderer.Page::class])
    fun aPayslipOnTheOverviewAsksForThePinAndOpensWithIt() {
        openTheLatestPayslip()
        compose.typePin(Users.PIN)
        // Compose runs the screen meanwhile: the PIN screen passes the PIN on to the payslip.
        compose.waitUntil(30_000) { app.appState.value().downloadedPaySlips.values.any { it is Content } }
    }

    @Test
    @Config(shadows = [PlainPdfRenderer::class, PlainPdfRenderer.Page::class])
    fun aDigitDeletedWhileThePinIsCheckedDoesNotChangeThePinThePayslipOpensWith() {
        openTheLatestPayslip()
        compose.typePin(Users.PIN.dropLast(1))
        val lastDigit = compose.onNodeWithText(Users.PIN.takeLast(1)).fetchSemanticsNode()
        // Relies on the delete key being the last clickable node on the keypad screen.
        val delete = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().last()
        // Both keys in one turn of the main thread, so the delete key lands while the PIN is checked.
        compose.runOnUiThread { listOf(lastDigit, delete).forEach { it.config[SemanticsActions.OnClick].action!!() } }
        // waitForIdle inside the condition lets Compose process each frame between polls; the
        // payslip loading shows that the full PIN, not the shortened one, was used.
        compose.waitUntil(30_000) { compose.waitForIdle(); app.appState.value().downloadedPaySlips.values.any { it is Content } }
    }

    @Test
    fun aUserWithoutPinSetsOneWithTheTemporaryPasscode() {
        logIn()
        val host = hosts.open(Screen.PaySlips.route)
        waitForText("Enter the temporary passcode")
        compose.typePin("482915")
        waitForText("Enter a new PIN")
        // A plain ascending sequence, which isPinWeak flags, so the screen shows "PIN too simple".
        compose.typePin("123456")
        waitForText("PIN too simple")
        compose.onNode(hasText("Enter a new PIN") and hasClickAction()).performClick()
        compose.typePin("246802")
        waitForText("Enter the new PIN again")
        compose.typePin("246802")
        // The wallet opens with the new PIN, and its next entry asks for that PIN.
        waitForText("February 2025")
        // Waits until the profile reports a stored PIN, so that the reopened wallet asks for the
        // PIN and not the temporary passcode.
        waitForState { (it.session as Content).value.profile.hasHashedPin }
        host.open(Screen.PaySlips.route)
        waitForText("Enter your PIN")
        compose.typePin("246802")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Enter your PIN").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aWrongTemporaryPasscodeIsRefused() {
        logIn()
        val host = hosts.open(payslipPin)
        waitForText("Enter the temporary passcode")
        // The whole flow is typed in one go: a wrong passcode, then a new PIN and its repeat. The
        // refusal only counts once all of it has been submitted.
        compose.typePin("000001" + "246802" + "246802")
        waitForState { it.pinFailureCounter == 1 }
        waitForText("The details you entered are not valid. Please try again.")
        ok()
        // "host" is the route the host returns to when the PIN screen is dismissed.
        compose.waitUntil(10_000) { host.route == "host" }
    }

    @Test
    fun aWrongPinCancelsAndTheRightOneClearsTheFailures() {
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        val host = hosts.open(payslipPin)
        waitForText("Enter your PIN")
        compose.typePin("111222")
        waitForState { it.pinFailureCounter == 1 }
        waitForText("Wrong PIN")
        ok()
        compose.waitUntil(10_000) { host.route == "host" }
        host.open(payslipPin)
        waitForText("Enter your PIN")
        compose.typePin(Users.PIN)
        // One correct entry resets the counter from 1 back to 0.
        waitForState { it.pinFailureCounter == 0 }
    }

    @Test
    fun threeWrongPinsLogOut() {
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        val host = hosts.open(payslipPin)
        // Runs with it = 0, 1 and 2. Each attempt after the first needs the PIN screen reopened,
        // because a wrong PIN dismisses it.
        repeat(3) {
            if (it > 0) host.open(payslipPin)
            waitForText("Enter your PIN")
            compose.typePin("111222")
            // Also accepts a cleared session, since the third failure logs out instead of only
            // counting.
            waitForState { state -> state.pinFailureCounter == it + 1 || state.session == null }
            // Only the first two failures show the "Wrong PIN" dialog; the third ends the session.
            if (it < 2) {
                waitForText("Wrong PIN")
                ok()
            }
        }
        waitForState { it.session == null && it.logOutReason != null }
    }

    @Test
    fun changeThePinFromTheProfileWithTheLoginCredentials() {
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        val host = hosts.open(Screen.Profile.route)
        waitForText("Change PIN")
        compose.onNodeWithText("Change PIN").performScrollTo().performClick()
        waitForText("User ID")
        compose.onNode(hasText("User ID") and hasSetTextAction()).performTextInput(Users.WITH_PIN)
        compose.onNode(hasText("Password") and hasSetTextAction()).performTextInput(Users.WITH_PIN_PASSWORD)
        compose.onNodeWithText("Continue").performClick()
        waitForText("Enter a new PIN")
        // Two different six-digit PINs, 246802 and 246803, so the confirmation does not match.
        compose.typePin("246802" + "246803")
        waitForText("The PINs you entered do not match. Please try again.")
        ok()
        compose.typePin("246802" + "246802")
        compose.waitUntil(10_000) { host.route == Screen.Profile.route }
        // Checks the new PIN directly against the server, outside the UI.
        send(SessionMsg.CheckPin(PinCode("246802")))
        waitForState { it.pinCheckWithPaySlip is Content }
    }

    @Test
    fun resetWithWrongCredentialsIsRefused() {
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        // Opens the reset route straight away with a wrong password, skipping the credentials
        // form.
        val host = hosts.open(Screen.ResetPin(Credentials(Users.WITH_PIN, "wrong&password")))
        waitForText("Enter a new PIN")
        compose.typePin("246802" + "246802")
        waitForState { it.pinFailureCounter == 1 }
        waitForText("The details you entered are not valid. Please try again.")
        ok()
        compose.waitUntil(10_000) { host.route == "host" }
        // The reset was refused, so the old PIN must still pass the check.
        send(SessionMsg.CheckPin(PinCode(Users.PIN)))
        waitForState { it.pinCheckWithPaySlip is Content }
    }

    @Test
    fun weakPinsAreRepeatedDigitsAndPlainSequences() {
        assertTrue(listOf("000000", "999999", "123456", "654321", "159632", "123698").all { it.isPinWeak() })
        // The test expects five- and seven-digit sequences not to be flagged, and a six-digit PIN
        // without a repeated or sequential pattern not to be flagged either.
        assertFalse(listOf("135790", "12345", "1234567").any { it.isPinWeak() })
    }
}
