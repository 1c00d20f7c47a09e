/*
 * Drives the new-suggestion form opened from the suggestions list. An empty send shows one error
 * per required field, and a filled form is sent and opens its chat. Leaving with typed input asks
 * for confirmation. openNewSuggestion logs in, opens the list and presses the add button, so each
 * test starts on an empty form.
 */
package app.ui.suggestions

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Test
import ui.chat.ChatScreenTest

class SuggestionNewTest : ChatScreenTest() {
    private fun openNewSuggestion() {
        logIn()
        open()
        compose.onNodeWithText("Suggestions").performClick()
        waitForText("Stojany na bicykle pri hale A")
        // The add button is the clickable Button-role node with an empty content description.
        compose.onNode(hasClickAction() and hasContentDescription("") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()
        waitForText("New suggestion")
    }

    @Test
    fun aValidSuggestionIsSentAndItsChatOpens() {
        openNewSuggestion()
        // Sending the empty form is expected to show all three field errors together.
        compose.onNodeWithText("Send").performClick()
        waitForText("Enter a title")
        waitForText("Enter a description")
        waitForText("Choose a category")

        // The first node with the text Category opens the category choice.
        compose.onAllNodesWithText("Category").onFirst().performClick()
        waitForText("Bezpečnosť práce")
        compose.onNodeWithText("Bezpečnosť práce").performClick()
        // Fields are found by their label text together with the text-input action.
        compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Zábradlie pri schodoch")
        compose.onNode(hasSetTextAction() and hasText("Description")).performTextInput("Na schodoch do haly C chýba zábradlie.")
        compose.onNodeWithText("Send").performClick()
        // The description showing as a message means the suggestion's chat has opened.
        waitForText("Na schodoch do haly C chýba zábradlie.")
    }

    @Test
    fun leavingWithInputAsksToDiscard() {
        openNewSuggestion()
        compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Rozpracovaný návrh")
        // The toolbar's back button, beside the title.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("New suggestion"))).onFirst().performClick()
        waitForText("Discard suggestion?")
        // Confirming the discard is the only way past the dialog in this test.
        compose.onNodeWithText("Discard").performClick()
        // Discarding closes the form, so its title disappears.
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("New suggestion")).fetchSemanticsNodes().isEmpty() }
    }
}
