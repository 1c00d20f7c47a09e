/*
 * Checks that survey ids marked as seen are saved per profile in preferences and loaded into
 * appState.seenSurveyIds at each login. Profile 1001 marks s1 as seen, then the test logs out,
 * logs in as the PIN user and back again. That round trip shows the set is neither shared between
 * profiles nor lost across logouts.
 */
package app.core.surveys

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.appState
import app.send
import common.preferences
import core.loadSeenSurveyIds
import core.session.ProfileId
import core.session.SessionMsg
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.AppTest
import testing.Users

class SurveysTest : AppTest() {
    private fun stored(profile: String) =
        ApplicationProvider.getApplicationContext<Application>().preferences.loadSeenSurveyIds(ProfileId(profile))

    @Test
    fun seenSurveysAreKeptPerProfile() {
        logIn()
        send(SurveyMsg.MarkAsSeen(SurveyId("s1")))
        // Waits for the stored set in preferences, not only for the state.
        waitForState { stored("1001") == setOf(SurveyId("s1")) }

        send(SessionMsg.LogOut(isManual = true))
        waitForState { it.session == null }
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        // The other profile starts with an empty set.
        assertEquals(emptySet<SurveyId>(), appState.value().seenSurveyIds)

        send(SessionMsg.LogOut(isManual = true))
        waitForState { it.session == null }
        logIn()
        // Back on the first profile, s1 is read from storage again.
        assertEquals(setOf(SurveyId("s1")), appState.value().seenSurveyIds)
    }
}
