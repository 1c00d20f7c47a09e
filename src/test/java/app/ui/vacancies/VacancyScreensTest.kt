/*
 * Drives the vacancies screen in MainActivity, opened by a deep link for a logged-in user: it
 * opens a vacancy, shows interest, shares it and follows its link. Each step waits for the text
 * that the previous action brings. Robolectric's shadow of the activity records the intents the
 * screen starts, and the test reads them back in the order they were started.
 */
package app.ui.vacancies

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testing.AppTest

class VacancyScreensTest : AppTest() {
    @Test
    fun aVacancyShowsInterestSharesAndOpensItsPage() {
        logIn()
        launch("vacancies").use { scenario ->
            waitForText("Production operator")
            compose.onNodeWithText("Production operator").performClick()
            waitForText("I'm interested")
            compose.onNodeWithText("I'm interested").performClick()
            waitForText("You have shown interest in this position")
            compose.onNodeWithText("Interest shown").assertExists()

            // The share button is the toolbar's last clickable node without text.
            compose.onAllNodes(hasClickAction() and !hasText("", substring = true))[1].performClick()
            scenario.onActivity {
                // nextStartedActivity hands out each started intent once, oldest first, so the
                // chooser has to be read before the link is clicked.
                val chooser = shadowOf(it).nextStartedActivity
                assertEquals(Intent.ACTION_CHOOSER, chooser.action)
                assertEquals("https://jobs.example/v1", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
            }
            // The link sits under the pinned interest button once scrolled to, so it is clicked by its action.
            compose.onNodeWithText("https://jobs.example/v1").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            // Because the chooser intent was already taken above, this read returns the intent
            // started by the link click.
            scenario.onActivity { assertEquals(Uri.parse("https://jobs.example/v1"), shadowOf(it).nextStartedActivity.data) }
        }
    }
}
