/*
 * Content of the filter bottom sheet: picking a category sends a message to set it as the filter
 * and then closes the sheet, while the close action only closes the sheet.
 */
package app.ui.discount

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.core.discounts.DiscountFilterCategory
import app.core.discounts.DiscountMsg
import app.send
import gr.Selected
import kotlinx.coroutines.Job

internal class DiscountScreenSheetColumn(
    private val categories: Selected<DiscountFilterCategory>,
    private val closeSheet: () -> Job,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(column: ColumnScope) {
        SheetContent(
            categories = categories,
            onSelect = remember<(DiscountFilterCategory) -> Unit>(closeSheet) {
                { category ->
                    send(DiscountMsg.SetFilterCategory(category))
                    closeSheet()
                }
            },
            onClose = remember<() -> Unit>(closeSheet) { { closeSheet() } },
        )
    }
}
