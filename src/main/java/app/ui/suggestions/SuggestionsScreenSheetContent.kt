/*
 * Fills the bottom sheet with the category list. Picking a category sends SetFilterCategory and
 * then closes the sheet, and the close action only closes it. Both lambdas are remembered, and
 * they are rebuilt only when closeSheet changes.
 */
package app.ui.suggestions

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.core.suggestions.SuggestionFilterCategory
import app.core.suggestions.SuggestionMsg
import app.send
import gr.Selected
import kotlinx.coroutines.Job

internal class SuggestionsScreenSheetContent(
    private val categories: Selected<SuggestionFilterCategory>,
    private val closeSheet: () -> Job,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        with(scope) {
            SheetContent(
                categories = categories,
                onCategoryClick = remember(closeSheet) {
                    { category: SuggestionFilterCategory ->
                        send(SuggestionMsg.SetFilterCategory(category))
                        // The filter message goes out before the sheet starts closing.
                        closeSheet()
                    }
                },
                onClose = remember(closeSheet) { { closeSheet() } },
            )
        }
    }
}
