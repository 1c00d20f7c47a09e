/*
 * Checks the news list after a log-in. open() launches the news route and waits for the newest
 * headline. Tests then filter by category, page to the end or mark a favourite. waitUntilGone
 * polls until no node shows the given text.
 */
package ui.news

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import org.junit.Test
import testing.AppTest

class NewsScreenTest : AppTest() {
    private val latest = "New paint shop line starts trial runs"

    private fun open() {
        logIn()
        launch("news")
        waitForText(latest)
    }

    private fun waitUntilGone(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    @Test
    fun aCategoryShowsOnlyItsNews() {
        open()
        compose.onNodeWithText("Events").performClick()
        waitForText("Works council meeting")
        // The newest headline must leave the list once the Events filter is on.
        waitUntilGone(latest)
    }

    @Test
    fun theEndOfTheListLoadsTheNextPage() {
        open()
        // Item 0 is the filter row, 1-20 the first page, 21 the paging row.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(21)
        // Index 25 exists only after the next page has loaded. Until then the scroll throws, and
        // runCatching turns each failure into another try.
        compose.waitUntil(15_000) { runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToIndex(25) }.isSuccess }
        waitForText("Plant opened twenty years ago")
    }

    @Test
    fun aFavouriteShowsUnderFavourites() {
        open()
        // The clickable inside the newest item is its favourite heart.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasText(latest))).performClick()
        compose.onNodeWithText("Favorites").performClick()
        waitForText("Summer family day at the plant")
        waitForText(latest)
    }
}
