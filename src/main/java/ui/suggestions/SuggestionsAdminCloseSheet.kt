/*
 * Hides the modal sheet on demand: each call launches a coroutine in the given scope that runs the
 * suspending hide() and returns its Job, so callers can join or cancel it.
 */
package ui.suggestions

import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SuggestionsAdminCloseSheet(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : () -> Job {
    override fun invoke(): Job {
        return scope.launch {
            sheetState.hide()
        }
    }

}
