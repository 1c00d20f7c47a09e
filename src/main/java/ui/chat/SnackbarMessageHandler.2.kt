/*
 * Callback that shows each incoming text as a snackbar.
 */
package ui.chat

import androidx.compose.material.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SnackbarMessageHandler(
    private val scope: CoroutineScope,
    private val snackbarState: SnackbarHostState,
) : (String) -> Unit {
    override fun invoke(message: String) {
        // showSnackbar suspends until the snackbar is dismissed, so launching keeps invoke from
        // blocking its caller.
        scope.launch {
            snackbarState.showSnackbar(message)
        }
    }
}
