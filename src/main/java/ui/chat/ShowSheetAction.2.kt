/*
 * Action that opens a modal bottom sheet from plain UI callbacks.
 */
package ui.chat

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShowSheetAction(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // show suspends, so it runs in a launched coroutine and invoke returns at once.
        scope.launch {
            sheetState.show()
        }
    }
}
