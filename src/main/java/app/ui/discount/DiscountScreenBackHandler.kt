/*
 * Back press handler: an expanded bottom sheet is closed instead of leaving; in any other sheet
 * state it calls back, then resets the filter.
 */
package app.ui.discount

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import kotlinx.coroutines.Job

internal class DiscountScreenBackHandler(
    private val sheetState: ModalBottomSheetState,
    private val closeSheet: () -> Job,
    private val onBack: () -> Unit,
    private val clearFilter: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // HalfExpanded is not Expanded here, so it navigates back too.
        when (sheetState.currentValue) {
            ModalBottomSheetValue.Expanded -> closeSheet()
            else -> {
                onBack()
                clearFilter()
            }
        }
    }
}
