/*
 * Toggles a modal bottom sheet. A hidden sheet is shown, and a sheet in any other state is closed
 * through closeSheet.
 */
package ui.suggestions

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private class ToggleSheet(
    private val sheetState: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val closeSheet: () -> Job,
) : () -> Unit {
    override fun invoke() {
        // show() suspends, so it runs in a coroutine launched in scope. Neither branch's Job is
        // kept.
        when (sheetState.currentValue) {
            ModalBottomSheetValue.Hidden -> scope.launch { sheetState.show() }
            else -> closeSheet()
        }
    }
}
