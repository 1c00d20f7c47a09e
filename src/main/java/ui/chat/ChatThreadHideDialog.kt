/*
 * Returns a callback that hides a dialog by clearing its flag.
 */
package ui.chat

import androidx.compose.runtime.MutableState

private fun chatThreadHideDialog(showDialog: MutableState<Boolean>): () -> Unit = {
    showDialog.value = false
}
