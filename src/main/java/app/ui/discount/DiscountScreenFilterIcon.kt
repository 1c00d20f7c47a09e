/*
 * Toolbar filter icon for the discount screen: it shows as active when the selected category is
 * not the default one, and its click toggles the bottom sheet. A hidden sheet gets focus cleared
 * and is then shown; any other sheet state is closed through closeSheet.
 */
package app.ui.discount

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager
import app.core.discounts.DiscountFilterCategory
import app.core.discounts.defaultDiscountCategory
import app.ui.suggestions.FilterIcon
import gr.Selected
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class DiscountScreenFilterIcon(
    private val categories: Selected<DiscountFilterCategory>,
    private val sheetState: ModalBottomSheetState,
    private val focusManager: FocusManager,
    private val scope: CoroutineScope,
    private val closeSheet: () -> Job,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(toolbar: RowScope) = with(toolbar) {
        FilterIcon(
            categories.selected != defaultDiscountCategory,
            {
                when (sheetState.currentValue) {
                    ModalBottomSheetValue.Hidden -> {
                        focusManager.clearFocus()
                        // show() suspends, so it runs in a coroutine on the given scope; the
                        // launched Job is not kept.
                        scope.launch { sheetState.show() }
                    }
                    else -> closeSheet()
                }
            },
        )
    }
}
