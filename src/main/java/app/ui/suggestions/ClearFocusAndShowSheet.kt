/*
 * Implements a no-argument callback that first clears keyboard focus, then launches a coroutine to
 * show the modal bottom sheet, because show() suspends.
 */
package app.ui.suggestions

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ClearFocusAndShowSheet(
    private val focusManager: FocusManager,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : () -> Unit {

    override fun invoke() {
        focusManager.clearFocus()
        scope.launch { sheetState.show() }
    }
}
