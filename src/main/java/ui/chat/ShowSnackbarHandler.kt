/*
 * Shows a text in a snackbar from a plain callback by launching the suspending showSnackbar in the
 * supplied scope.
 */
package ui.chat

import androidx.compose.material.SnackbarHostState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShowSnackbarHandler(
    private val scope: CoroutineScope,
    private val snackbarState: SnackbarHostState,
) : (String) -> Unit {
    override fun invoke(message: String) {
        // Each call launches its own coroutine, and SnackbarHostState shows one snackbar at a
        // time, so rapid calls queue up.
        scope.launch {
            snackbarState.showSnackbar(message)
        }
    }
}
