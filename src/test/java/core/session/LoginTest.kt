/*
 * Exercises the session's server calls: a token refresh after a 401, the badge counts and the push
 * token's registration. The test drives the app through SessionMsg and polls the app state. For
 * the push token it also asks the server directly through ServerCalls, with a token of its own.
 */
package core.session

import app.appState
import app.send
import common.core.getContentOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import testing.AppTest
import testing.ServerCalls
import testing.StubServer
import testing.Users

/** The session's calls against the stand-in server: token refresh, badges, push token. */
class LoginTest : AppTest() {
    private val session get() = appState.value().session.getContentOrNull()

    @Test
    fun aCallAnswered401RefreshesTheTokenAndIsRetried() {
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        // The token from the login is kept so that a refreshed token can be told apart from it.
        val first = session!!.token
        StubServer.expireTokens()
        send(SessionMsg.RefreshProfile)
        // A new token, a loaded profile and no logOutReason together show that the failed call was
        // refreshed and retried instead of ending the session.
        waitForState { it.session.getContentOrNull()?.token.let { token -> token != null && token != first } }
        assertEquals(true, session!!.profile.hasHashedPin)
        assertNull(appState.value().logOutReason)
    }

    @Test
    fun badgesAreLoadedAndAClearedBadgeIsClearedOnTheServer() {
        logIn()
        send(SessionMsg.GetBadges)
        waitForState { it.badges.getContentOrNull()?.news == 2 }
        send(SessionMsg.ClearBadgeIfExits(ClearBadgeType.NEWS))
        waitForState { it.badges.getContentOrNull()?.news == null }
        send(SessionMsg.GetBadges)
        // After a fresh load the server reports no news badge, while the calendar badge is still
        // 1.
        waitForState { it.badges.getContentOrNull()?.calendar == 1 && it.badges.getContentOrNull()?.news == null }
    }

    @Test
    fun thePushTokenIsRegisteredAndUnregisteredOnLogout() {
        logIn()
        send(SessionMsg.RegisterPushToken("fcm-1"))
        waitForState { it.session.getContentOrNull()?.fcmSubscription != null }
        val device = session!!.fcmSubscription!!.deviceId
        // A separate login made by the test itself, used only to ask the server about the device.
        val token = ServerCalls.token(Users.EMPLOYEE, Users.EMPLOYEE_PASSWORD)
        fun registered() = ServerCalls.call("GET", "push-notifications/token/$device", token).getJSONObject("data").getBoolean("hasToken")
        assertEquals(true, registered())
        send(SessionMsg.LogOut(isManual = true))
        waitForState { it.session == null }
        val deadline = System.currentTimeMillis() + 10_000
        // Unregistering continues after the session is gone, so the server is polled every 100 ms
        // for up to 10 seconds.
        while (registered()) check(System.currentTimeMillis() < deadline) { "the token stayed registered" }.also { Thread.sleep(100) }
    }
}
