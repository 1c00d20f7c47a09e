/*
 * Fills a bottom-sheet column with the category filter content. Choosing a category sends a filter
 * message and then closes the sheet, while dismissing only closes it.
 */
package ui.suggestions

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.core.suggestions.SuggestionFilterCategory
import app.core.suggestions.SuggestionMsg
import app.send
import app.ui.suggestions.SheetContent
import gr.Selected
import kotlinx.coroutines.Job

internal class SheetContentSlot(
    private val categories: Selected<SuggestionFilterCategory>,
    private val closeSheet: () -> Job,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(colScope: ColumnScope) {
        // Keyed on closeSheet, so the same callback instance survives recomposition and is rebuilt
        // only when closeSheet changes. The filter message is sent before the sheet starts
        // closing.
        val onSelect: (SuggestionFilterCategory) -> Unit = remember(closeSheet) {
            { category ->
                send(SuggestionMsg.SetFilterCategory(category))
                closeSheet()
            }
        }
        val onDismiss: () -> Unit = remember(closeSheet) { { closeSheet() } }
        SheetContent(
            categories = categories,
            onCategoryClick = onSelect,
            onClose = onDismiss,
        )
    }
}
