/*
 * Opens important links from the More tab and checks how entries render and behave. A section
 * without links is not shown, and a link without an address is shown disabled. A link with an
 * address starts an activity with its Uri.
 */
package app.ui.links

import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testing.AppTest

class ImportantLinksScreenTest : AppTest() {
    @Test
    fun linksOpenTheirPageAndLinksWithoutAnAddressAreDisabled() {
        logIn()
        launch().use { scenario ->
            waitForText("More")
            compose.onNodeWithText("More").performClick()
            waitForText("Important links")
            compose.onNodeWithText("Important links").performScrollTo().performClick()
            waitForText("Portal 1.1")
            // Section 5 has no links, as the state test shows, and the screen leaves it out.
            compose.onNodeWithText("Section 5").assertDoesNotExist()
            // Matches the clickable node that carries the text, since the text alone may sit in a
            // child node.
            compose.onNode(hasText("Portal 3.3") and hasClickAction()).assertIsNotEnabled()
            compose.onNodeWithText("Portal 2.2").performClick()
            // The started intent's data is the link's own Uri.
            scenario.onActivity { assertEquals(Uri.parse("https://links.example/2/2"), shadowOf(it).nextStartedActivity.data) }
        }
    }
}
