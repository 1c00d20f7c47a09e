/*
 * Shows an error text in a snackbar by launching showSnackbar in the supplied scope, the same way
 * ShowSnackbarHandler does.
 */
package ui.chat

import androidx.compose.material.SnackbarHostState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SnackbarMessageHandler(
    private val scope: CoroutineScope,
    private val snackbarState: SnackbarHostState,
) : (String) -> Unit {
    override fun invoke(error: String) {
        // invoke returns before the snackbar is shown or dismissed, and the result from
        // showSnackbar is discarded.
        scope.launch {
            snackbarState.showSnackbar(error)
        }
    }
}
