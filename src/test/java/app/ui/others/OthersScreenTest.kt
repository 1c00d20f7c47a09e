/*
 * Checks the More tab: its section entries are present, the first social tile starts an activity
 * with its link, and the questions and answers entry still navigates. The tiles are picked by
 * matcher and index, so their order on screen decides which link is checked.
 */
package app.ui.others

import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testing.AppTest

class OthersScreenTest : AppTest() {
    @Test
    fun theOthersTabOpensItsSectionsAndTheSocialLinks() {
        logIn()
        launch().use { scenario ->
            waitForText("More")
            compose.onNodeWithText("More").performClick()
            waitForText("Job offers")
            // Only presence is checked here, not order or navigation.
            listOf("Surveys and competitions", "Benefits", "Discounts", "Podcasts and radio", "Photo albums", "Important links")
                .forEach { compose.onNodeWithText(it).assertExists() }

            // The three social tiles are the clickable nodes with an image and no text.
            compose.onAllNodes(hasClickAction() and hasContentDescription("") and !hasText("", substring = true))[0].performScrollTo().performClick()
            scenario.onActivity { assertEquals(Uri.parse("https://example.com/facebook"), shadowOf(it).nextStartedActivity.data) }

            // After the external start the screen is still the More tab, so another entry can be
            // opened from it.
            compose.onNodeWithText("Questions and answers").performScrollTo().performClick()
            waitForText("Working time")
        }
    }
}
