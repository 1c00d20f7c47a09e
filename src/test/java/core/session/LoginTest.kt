package core.session

import app.appState
import common.core.Content
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.AppTest
import testing.Users

class LoginTest : AppTest() {
    @Test
    fun logInLoadsTheSessionFromTheServer() {
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        val session = (appState.value().session as Content).value
        assertEquals(true, session.profile.hasHashedPin)
    }
}
