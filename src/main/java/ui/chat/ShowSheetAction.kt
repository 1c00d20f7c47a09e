/*
 * Opens a modal bottom sheet from a plain callback by launching its suspending show call in the
 * given coroutine scope.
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
        // The show call suspends, so it needs a coroutine, and invoke returns without waiting for
        // the sheet to open.
        scope.launch {
            sheetState.show()
        }
    }
}
