/*
 * Opens the surveys screen and clicks a survey, checking that it starts an activity with the
 * survey's Uri and is added to seenSurveyIds. The test then switches to the FINISHED tab and
 * checks its list.
 */
package app.ui.surveys

import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.appState
import app.core.surveys.SurveyId
import common.core.getContentOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testing.AppTest

class SurveyScreenTest : AppTest() {
    @Test
    fun aSurveyOpensInTheBrowserAndIsMarkedSeen() {
        logIn()
        launch("surveys").use { scenario ->
            waitForText("Survey 1: canteen and services")
            compose.onNodeWithText("Survey 1: canteen and services").performClick()
            // The Robolectric shadow's next started intent carries the survey's Uri.
            scenario.onActivity { assertEquals(Uri.parse("https://surveys.example/s1"), shadowOf(it).nextStartedActivity.data) }
            // The seen mark can land after the click returns, so the test waits for it.
            compose.waitUntil(15_000) { SurveyId("s1") in appState.value().seenSurveyIds }

            compose.onNodeWithText("FINISHED").performClick()
            waitForText("Finished survey 1")
            // The finished list holds three surveys.
            assertEquals(3, appState.value().finishedSurveys.getContentOrNull()!!.data.size)
        }
    }
}
