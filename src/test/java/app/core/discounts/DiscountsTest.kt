/*
 * Checks that a discount search and a category filter combine. Results sit in appState.discounts
 * keyed by a DiscountFilter of category id and search text, so each combination of category and
 * search has its own entry. After SetFilterCategory, a fresh GetDiscounts with the same text is
 * sent, and the results land under the new key.
 */
package app.core.discounts

import app.appState
import app.send
import common.core.Content
import common.core.getContentOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.AppTest

class DiscountsTest : AppTest() {
    /**
     * The not-null assert means this may only be called once that filter's entry is Content.
     */
    private fun names(filter: DiscountFilter) = appState.value().discounts[filter].getContentOrNull()!!.data.map { it.name }

    @Test
    fun searchAndCategoryFilterTogether() {
        logIn()
        send(DiscountMsg.GetDiscounts("ing", refreshCategories = true))
        waitForState { it.discounts[DiscountFilter(defaultDiscountCategory.id, "ing")] is Content }
        assertEquals(listOf("Swimming pool Aqua", "Climbing wall Skala", "Camping Breh", "Bowling Kolky"), names(DiscountFilter(defaultDiscountCategory.id, "ing")))

        val sport = appState.value().discountFilterCategories.items.single { it.id.value == "dc2" }
        send(DiscountMsg.SetFilterCategory(sport))
        send(DiscountMsg.GetDiscounts("ing", refreshCategories = true))
        waitForState { it.discounts[DiscountFilter(sport.id, "ing")] is Content }
        // Narrowing the same search to dc2 keeps three of the four results and drops Camping Breh.
        assertEquals(listOf("Swimming pool Aqua", "Climbing wall Skala", "Bowling Kolky"), names(DiscountFilter(sport.id, "ing")))
        // The categories came again with the selection kept.
        assertEquals(sport, appState.value().discountFilterCategories.selected)
    }
}
