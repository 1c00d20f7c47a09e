/*
 * Callable that hides a modal bottom sheet: each call launches hide() in the given scope and
 * returns that coroutine's Job.
 */
package app.ui.suggestions

import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class CloseSheetAction(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : () -> Job {
    override fun invoke() = scope.launch { sheetState.hide() }
}
