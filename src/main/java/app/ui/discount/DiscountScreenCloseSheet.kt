/*
 * Closes the bottom sheet by hiding it in a coroutine on the given scope, returning the launched
 * Job.
 */
package app.ui.discount

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class DiscountScreenCloseSheet(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : () -> Job {
    override fun invoke() = scope.launch {
        sheetState.hide()
    }
}
