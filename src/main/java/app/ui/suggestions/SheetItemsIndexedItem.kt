/*
 * Draws one filter category row of a lazy list from its index. FilterItem gets the category's
 * localized name, whether it equals the current selection, whether it is first or last, and a
 * click action built from onCategoryClick and the category.
 */
package app.ui.suggestions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.core.suggestions.SuggestionFilterCategory
import app.ui.discount.FilterItem
import common.core.rem
import common.value
import gr.Selected

class SheetItemsIndexedItem(
    private val items: List<Any>,
    private val categories: Selected<SuggestionFilterCategory>,
    private val onCategoryClick: (SuggestionFilterCategory) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        // Every entry of items must be a SuggestionFilterCategory, or the cast throws. Last is
        // judged against categories.items, so with three categories only i = 2 counts as last.
        with(items[i] as SuggestionFilterCategory) {
            FilterItem(
                title = name.value(LocalContext.current),
                isSelected = this == categories.selected,
                isFirst = i == 0,
                isLast = i == categories.items.indices.last,
                onClick = onCategoryClick rem this,
            )
        }
    }
}
