/*
 * Toggles the bottom sheet. A hidden sheet is shown in a coroutine on scope, because show
 * suspends. Any other state, such as expanded or half expanded, is handed to closeSheet instead of
 * being shown.
 */
package app.ui.suggestions

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class SuggestionsScreenShowSheet(
    private val sheetState: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val closeSheet: () -> Job,
) : () -> Unit {
    override operator fun invoke() {
        when (sheetState.currentValue) {
            ModalBottomSheetValue.Hidden -> scope.launch { sheetState.show() }
            else -> closeSheet()
        }
    }
}
