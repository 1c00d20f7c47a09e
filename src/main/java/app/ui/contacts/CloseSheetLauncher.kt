/*
 * Hides a modal bottom sheet by launching the suspending hide call in the given scope, and returns
 * the Job so callers can wait for it or cancel it.
 */
package app.ui.contacts

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class CloseSheetLauncher(
  private val scope: CoroutineScope,
  private val sheetState: ModalBottomSheetState
) : () -> Job {

  override fun invoke(): Job {
    return scope.launch {
      sheetState.hide()
    }
  }
}
