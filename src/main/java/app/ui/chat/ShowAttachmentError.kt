/*
 * Shows the attachment error message in the snackbar and suspends until that snackbar is
 * dismissed.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.material.SnackbarHostState
import sk.tormefen.emp.app.R

internal suspend fun showAttachmentError(snackbarState: SnackbarHostState, context: Context) {
    snackbarState.showSnackbar(context.getString(R.string.chat_thread_error_attachment))
}
