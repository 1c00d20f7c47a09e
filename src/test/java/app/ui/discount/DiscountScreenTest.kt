/*
 * Drives the discount list through a debounced search, a Travel filter that is set, cleared and
 * set again, a detail whose link starts an activity, and two back presses. Both filter steps go
 * through pickTravel, which waits in two stages so the next step acts on the filtered list. Back
 * is expected to keep the filter while leaving the detail and to reset it to
 * defaultDiscountCategory when leaving the list.
 */
package app.ui.discount

import android.net.Uri
import android.os.Looper
import java.time.Duration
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
import app.appState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testing.AppTest

class DiscountScreenTest : AppTest() {
    /**
     * Matches nodes whose text is exactly Travel, since both the sheet entry and the chip show
     * that word.
     */
    private val travel = SemanticsMatcher("only the text Travel") { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf("Travel") }

    /**
     * Opens the filter, picks Travel and returns once the filtered list shows; index 1 skips the
     * back button at index 0.
     */
    private fun pickTravel() {
        compose.onAllNodes(hasClickAction() and !hasText("", substring = true))[1].performClick() // the filter icon, after back
        compose.waitForIdle()
        compose.onAllNodes(travel).onLast().performClick()
        // The Travel filter drops Swimming pool Aqua, so its absence marks that the new list has
        // replaced the old one.
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("Swimming pool Aqua")).fetchSemanticsNodes().isEmpty() }
        waitForText("Camping Breh") // the filtered list, not the reload before it
    }

    @Test
    fun searchFilterDetailAndBack() {
        logIn()
        launch("discount").use { scenario ->
            waitForText("Pizzeria Roma")
            compose.onNode(hasSetTextAction()).performTextInput("ing")
            // Advances the main looper's clock by 500 ms so the debounced search fires without a
            // real-time wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the search is debounced
            compose.waitUntil(15_000) { compose.onAllNodes(hasText("Pizzeria Roma")).fetchSemanticsNodes().isEmpty() }
            waitForText("Swimming pool Aqua")

            pickTravel()
            // The first Travel node is the chip.
            compose.onAllNodes(travel).onFirst().performClick() // the chip clears the filter
            // Clearing the filter brings back the unfiltered search results, so the second
            // pickTravel starts from the same list as the first.
            waitForText("Swimming pool Aqua")
            pickTravel()

            compose.onNodeWithText("Camping Breh").performClick()
            waitForText("More information")
            compose.onNodeWithText("More information").performClick()
            scenario.onActivity { assertEquals(Uri.parse("https://discounts.example/d19"), shadowOf(it).nextStartedActivity.data) }

            // Back leaves the detail, then the list; leaving the list clears the filter.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitForText("Camping Breh")
            // After one back press the list shows again with dc3 still selected.
            assertEquals("dc3", appState.value().discountFilterCategories.selected.id.value)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // Leaving the list resets the selection to the default category.
            waitForState { it.discountFilterCategories.selected == app.core.discounts.defaultDiscountCategory }
        }
    }
}
