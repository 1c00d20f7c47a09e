/*
 * Drives the suggestions list through likes, paging by scrolling, the category filter sheet, and
 * the MINE tab with its chat. Paging is checked through waitForScreenState on allSuggestions,
 * which is keyed by category id. The defaultSuggestionCategory entry grows from 20 to 23, and the
 * Strava filter loads under id 1. openSuggestions logs in and waits for the list before any step
 * runs.
 */
package app.ui.suggestions

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import app.core.suggestions.SuggestionFilterCategoryId
import app.core.suggestions.defaultSuggestionCategory
import common.core.Content
import org.junit.Test
import ui.chat.ChatScreenTest

class SuggestionsTest : ChatScreenTest() {
    private fun openSuggestions() {
        logIn()
        open()
        compose.onNodeWithText("Suggestions").performClick()
        waitForText("Stojany na bicykle pri hale A")
    }

    @Test
    fun allSuggestionsPageLikeAndFilterByCategory() {
        openSuggestions()
        // Clicking the count 2 likes the suggestion, and 3 confirms it.
        compose.onNodeWithText("2").performClick()
        waitForText("3")

        // The last row of the first page asks for the second one.
        compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(19)
        // Scrolling to index 19, the last of 20 rows, loads the second page, giving 23 rows in
        // state.
        waitForScreenState { (it.allSuggestions[defaultSuggestionCategory.id] as? Content)?.value?.data?.size == 23 }
        compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(22)
        // Index 22 is the last of the 23 rows, so its title must now be on screen.
        waitForText("Vegetariánske menu každý deň (22)")

        // The filter button opens the category sheet.
        compose.onNode(hasClickAction() and hasAnySibling(hasText("Suggestions")) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
            .performClick()
        // Runs the entry's click action through semantics, as a touch would.
        compose.onNodeWithText("Strava").performSemanticsAction(SemanticsActions.OnClick)
        waitForScreenState { it.allSuggestions[SuggestionFilterCategoryId("1")] is Content }
        // Scrolls back to the top so the filtered list's first row is visible.
        compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(0)
        waitForText("Teplé jedlo aj na nočnej zmene (1)")
        // check throws while the unfiltered row is still shown.
        compose.onAllNodesWithText("Stojany na bicykle pri hale A").fetchSemanticsNodes().let { check(it.isEmpty()) }
        // The first Strava node is taken as the chip; clicking it clears the filter, and the
        // unfiltered list returns.
        compose.onAllNodesWithText("Strava").onFirst().performClick()
        waitForText("Stojany na bicykle pri hale A")
    }

    @Test
    fun mySuggestionOpensItsChatToWriteIn() {
        openSuggestions()
        compose.onNodeWithText("MINE").performClick()
        // The MINE tab lists the user's own suggestions.
        waitForText("Bylinkové čaje v kantíne")
        compose.onNodeWithText("Bylinkové čaje v kantíne").performClick()
        waitForText("Ďakujeme, návrh posunieme vedeniu kantíny.")
        // write comes from ChatScreenTest, and the message showing up confirms it was sent in this
        // chat.
        write("Doplním ešte ovocné čaje.")
        waitForText("Doplním ešte ovocné čaje.")
    }
}
