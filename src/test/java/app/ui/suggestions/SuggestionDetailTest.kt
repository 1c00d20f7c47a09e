/*
 * Opens a suggestion's detail from the list reached through ChatScreenTest's open. It checks the
 * like count and then the image. Liking raises the shown count from 2 to 3.
 */
package app.ui.suggestions

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Test
import ui.chat.ChatScreenTest

class SuggestionDetailTest : ChatScreenTest() {
    @Test
    fun detailShowsTheSuggestionTakesALikeAndOpensItsImage() {
        logIn()
        open()
        compose.onNodeWithText("Suggestions").performClick()
        // The list brings the likes the detail shows.
        waitForText("Stojany na bicykle pri hale A")
        compose.onNodeWithText("Stojany na bicykle pri hale A").performClick()
        // Public marks that the detail has opened.
        waitForText("Public")
        // The like control is found by its count text 2, and after the click it reads 3.
        compose.onNodeWithText("2").performClick()
        waitForText("3")

        // The image is the clickable node with the Image role.
        compose.onNode(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image)).performClick()
        // The gallery replaces the detail.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Public").fetchSemanticsNodes().isEmpty() }
    }
}
