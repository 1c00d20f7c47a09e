/*
 * Drives the profile and QR-code screens through RouteHosts after logging in. The first test
 * checks that the QR screen raises the window to full brightness while shown and drops the
 * override once the user navigates up. The second checks that the screen's own server call renews
 * a token the stub server has expired.
 */
package ui.profile

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.appState
import common.core.Content
import org.junit.Rule
import org.junit.Test
import testing.AppTest
import testing.StubServer
import ui.RouteHosts
import ui.Screen

class QrContactsTest : AppTest() {
    @get:Rule
    val hosts = RouteHosts()

    /**
     * Read anew from appState on each access; the cast fails without a loaded session, so use it
     * only after logIn.
     */
    private val token get() = (appState.value().session as Content).value.token

    @Test
    fun theBusinessCardShowsAtFullBrightnessUntilLeft() {
        logIn()
        val host = hosts.open(Screen.Profile.route)
        waitForText("Ema Skúšobná")
        // Back, then the QR action of the toolbar.
        compose.onAllNodes(hasClickAction())[1].performClick()
        waitForText("QR Code")
        // 1f is full brightness; -1f below is Android's value for no override, so the system
        // brightness applies again.
        compose.waitUntil { host.activity.window.attributes.screenBrightness == 1f }
        compose.onNodeWithText("Try again").assertDoesNotExist()
        host.activity.runOnUiThread { host.nav.navigateUp() }
        compose.waitUntil(5_000) { host.activity.window.attributes.screenBrightness == -1f }
    }

    @Test
    fun theCardsOwnCallRenewsAnExpiredToken() {
        logIn()
        // Captured before StubServer.expireTokens, so that a later different value proves the
        // token was renewed.
        val expired = token
        StubServer.expireTokens()
        hosts.open(Screen.QrContacts.route)
        waitForText("QR Code")
        // The card's own call renews the token and loads with it.
        waitForState { token != expired }
        // Lets the screen finish loading, so that a missing "Try again" means the load succeeded
        // rather than not yet failed.
        compose.waitForIdle()
        compose.onNodeWithText("Try again").assertDoesNotExist()
    }
}
