/*
 * Renders the active filter chip for the selected suggestion category inside a lazy list item, and
 * clicking the chip hands control to ClearCategoryChip.
 */
package app.ui.suggestions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.platform.LocalContext

import app.core.suggestions.SuggestionFilterCategory
import app.ui.discount.ActiveFilterChip

import common.value

import gr.Selected

@Immutable
internal class CategoryChipItem(
    private val categories: Selected<SuggestionFilterCategory>
): @Composable (LazyItemScope)->Unit{
    @Composable
    override fun invoke(p1: LazyItemScope) {
        // The chip text is the selected category's name, resolved to a string with the current
        // context.
        ActiveFilterChip(
            text = categories.selected.name.value(LocalContext.current),
            onClick = ClearCategoryChip
        )
    }
}
