/*
 * Drives the contacts screen through a search, a category filter, opening one contact and dialling
 * from it. Text-free buttons are picked by their position among clickable nodes without text.
 * Adding or reordering such icons therefore changes which node each index hits.
 */
package app.ui.contacts

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testing.AppTest

class ContactScreensTest : AppTest() {
    /**
     * Matches nodes whose only text is exactly Canteen, so the sheet entry and the chip are not
     * confused with longer texts.
     */
    private val canteen = SemanticsMatcher("only the text Canteen") { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf("Canteen") }
    /**
     * Clickable nodes with no text at all, such as icon buttons.
     */
    private val noText = hasClickAction() and !hasText("", substring = true)

    @Test
    fun searchFilterAndDialFromTheDetail() {
        logIn()
        launch().use { scenario ->
            waitForText("Contacts")
            compose.onNodeWithText("Contacts").performClick()
            waitForText("Adamová", substring = true)
            compose.onNode(hasSetTextAction()).performTextInput("gate")
                    // Waits until the search has removed the earlier matching contact from the
                    // screen.
                    compose.waitUntil(15_000) { compose.onAllNodes(hasText("Adamová", substring = true)).fetchSemanticsNodes().isEmpty() }

            compose.onAllNodes(noText)[0].performClick() // the filter icon
            compose.waitForIdle()
            // The last Canteen node is the entry in the category sheet, and picking it while the
            // search is active leaves no match.
            compose.onAllNodes(canteen).onLast().performClick()
            waitForText("No contacts found")
            // Once the filter is dropped, the search results come back.
            compose.onAllNodes(canteen).onFirst().performClick() // the chip clears the filter
            waitForText("Bednár", substring = true)

            compose.onNodeWithText("Bednár", substring = true).performClick()
            waitForText("Guard / Gatehouse")
            compose.onAllNodes(noText)[1].performClick() // after the back button: call the first number
            scenario.onActivity {
                val dial = shadowOf(it).nextStartedActivity
                assertEquals(Intent.ACTION_DIAL, dial.action)
                // The number reaches the dialer as a tel Uri with its spaces kept.
                assertEquals(Uri.fromParts("tel", "+421 900 100 101", null), dial.data)
            }
        }
    }
}
