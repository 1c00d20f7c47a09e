/*
 * Function object that hides the modal bottom sheet in the given scope and returns the launched
 * Job.
 */
package ui.calendar

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class CloseSheet(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : () -> Job {
    override fun invoke() = scope.launch { sheetState.hide() }
}
