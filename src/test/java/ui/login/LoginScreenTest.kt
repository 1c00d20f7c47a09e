/*
 * Covers logging in, accepting the terms, failed attempts and a forced log-out. Some steps type
 * into the login screen, and others send SessionMsg messages straight to the app state. field
 * finds a text input by its label in the unmerged tree. termsShown reports whether any toggleable
 * node, such as the terms checkboxes, is on screen.
 */
package ui.login

import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.App
import app.appState
import app.send
import common.core.Failure
import core.encryptedPreferences
import core.loadSession
import core.session.SessionMsg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.AppTest
import testing.StubServer
import testing.Users

class LoginScreenTest : AppTest() {
    /**
     * A label can be the field's own text or a descendant's, so both are matched, and [0] takes
     * the first such input.
     */
    private fun field(label: String) =
        compose.onAllNodes(hasSetTextAction() and (hasText(label) or hasAnyDescendant(hasText(label))), useUnmergedTree = true)[0]

    /**
     * Any toggleable node on screen counts as the terms being asked.
     */
    private fun termsShown() = compose.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun logInThroughTheScreenOpensHomeAndStoresTheSession() {
        launch()
        waitForText("Forgot password?")
        field("User ID").performTextInput(Users.EMPLOYEE)
        field("Password").performTextInput(Users.EMPLOYEE_PASSWORD)
        // Both terms checkboxes are scrolled into view and ticked before the login button is
        // pressed.
        compose.onAllNodes(isToggleable()).let { boxes -> repeat(2) { boxes[it].performScrollTo().performClick() } }
        compose.onNodeWithText("Log in").performClick()
        waitForText("Overview")
        val preferences = ApplicationProvider.getApplicationContext<App>().encryptedPreferences
        // The session may reach encrypted preferences only after the screen has changed, so the
        // test polls for it.
        compose.waitUntil(10_000) { preferences.loadSession() != null }
        assertEquals(Users.EMPLOYEE_ID, preferences.loadSession()?.profile?.id?.value)
    }

    @Test
    fun anEmptyUserIdIsReportedAndTheTermsAreAskedOncePerUserId() {
        launch()
        waitForText("Forgot password?")
        field("Password").performTextInput("x")
        // The IME action submits the form while the user ID is still empty.
        field("Password").performImeAction()
        waitForText("This field is required")
        // A user ID that is not yet known still gets the terms.
        assertTrue(termsShown())
        logIn()
        send(SessionMsg.LogOut(isManual = true))
        // After the log-out the user ID stays in termsUserIds, which is why typing it below hides
        // the terms.
        waitForState { it.session == null && Users.EMPLOYEE in it.termsUserIds }
        field("User ID").performTextInput(Users.EMPLOYEE)
        compose.waitForIdle()
        assertTrue(!termsShown())
    }

    @Test
    fun aFailedLoginIsClearedSoASecondAttemptRuns() {
        send(SessionMsg.LogIn(Users.EMPLOYEE, "wrong"))
        // A wrong password first leaves a Failure in the session.
        waitForState { it.session is Failure }
        // The failure clears back to null within ten seconds, which lets the next logIn run.
        waitForState(10_000) { it.session == null }
        logIn()
    }

    @Test
    fun aRefusedRefreshLogsOutWithTheReasonDialog() {
        logIn()
        launch()
        waitForText("Overview")
        // With the tokens revoked, the next profile refresh fails and logs the user out with a
        // reason.
        StubServer.revokeTokens()
        send(SessionMsg.RefreshProfile)
        waitForText("You have been logged out. Please log in again.")
        compose.onNodeWithText("OK").performClick()
        // Confirming the dialog clears the stored reason.
        waitForState { it.logOutReason == null }
    }
}
