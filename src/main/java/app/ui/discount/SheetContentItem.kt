/*
 * Renders one row of a lazy category list by looking up the category at the index. It marks the
 * row selected when the category equals the current selection and flags the first and last
 * positions for FilterItem.
 */
package app.ui.discount

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import app.core.discounts.DiscountFilterCategory

import common.value
import common.core.rem

import gr.Selected

internal class SheetContentItem(
    private val items: List<DiscountFilterCategory>,
    private val categories: Selected<DiscountFilterCategory>,
    private val onCategoryClick: (DiscountFilterCategory) -> Unit,
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val category = items[index]

        FilterItem(
            title = category.name.value(LocalContext.current),
            isSelected = category == categories.selected,
            isFirst = index == 0,
            isLast = index == categories.items.indices.last,
            onClick = onCategoryClick.rem(category)
        )
    }
}
