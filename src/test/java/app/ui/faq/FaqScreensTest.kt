/*
 * Follows the path from the More tab into questions and answers, then the working-time group and
 * one question, and waits for its answer. Before each click it waits for the new screen's text, so
 * no click lands on a screen that is still loading.
 */
package app.ui.faq

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Test
import testing.AppTest

class FaqScreensTest : AppTest() {
    @Test
    fun aQuestionOpensItsAnswer() {
        logIn()
        launch().use {
            waitForText("More")
            compose.onNodeWithText("More").performClick()
            waitForText("Questions and answers")
            // The entry is scrolled into view before the click.
            compose.onNodeWithText("Questions and answers").performScrollTo().performClick()
            waitForText("Working time")
            compose.onNodeWithText("Working time").performClick()
            waitForText("Working time: question 2?")
            compose.onNodeWithText("Working time: question 2?").performClick()
            // The answer is matched as a substring, so longer answer text still passes.
            waitForText("The answer to question 2 about working time.", substring = true)
        }
    }
}
