/*
 * Starts MainActivity without a session, with a session and through a deep link, and waits each
 * time for text that only the expected screen shows.
 */
package ui

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import org.junit.Test
import testing.AppTest

class AppStartTest : AppTest() {
    @Test
    fun withoutSessionTheLoginScreenShows() {
        launch()
        waitForText("Forgot password?")
    }

    @Test
    fun withSessionHomeShowsAndATabOpensItsScreen() {
        logIn()
        launch()
        waitForText("Overview")
        // Index 0 takes the first of the nodes reading More.
        compose.onAllNodesWithText("More")[0].performClick()
        waitForText("Job offers")
    }

    @Test
    fun aDeepLinkOpensItsScreen() {
        logIn()
        launch("news")
        waitForText("News")
    }
}
