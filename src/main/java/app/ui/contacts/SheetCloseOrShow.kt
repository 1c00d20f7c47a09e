/*
 * Toggles a modal bottom sheet. A hidden sheet is shown after focus is cleared, and any other
 * state is passed to the injected close function.
 */
package app.ui.contacts

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
private class SheetCloseOrShow(
  private val sheetState: ModalBottomSheetState,
  private val focusManager: FocusManager,
  private val scope: CoroutineScope,
  private val closeSheet: () -> Job
) : () -> Unit {
  override fun invoke() {
    when (sheetState.currentValue) {
      ModalBottomSheetValue.Hidden -> {
        // Removes focus from whatever element holds it before the sheet appears.
        focusManager.clearFocus()

        // show suspends while the sheet animates, so it runs in a launched coroutine.
        scope.launch {
          sheetState.show()
        }
      }

      else -> closeSheet()
    }
  }
}
