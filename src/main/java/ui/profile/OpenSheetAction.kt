/*
 * Turns opening a modal bottom sheet into a plain click callback by launching the suspending show
 * in the given scope.
 */
package ui.profile

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenSheetAction(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : () -> Unit {

    override fun invoke() {
        scope.launch { sheetState.showSheet() }
    }
}
