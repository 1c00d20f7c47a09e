/*
 * Acts as a click callback that starts closing the sheet and then launches the file picker,
 * without waiting for the close to finish. When no app can handle the picker intent, it shows an
 * error message in a snackbar instead.
 */
package app.ui.chat

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.material.SnackbarHostState
import common.pickFileIntent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import sk.tormefen.emp.app.R

internal class PickAttachmentAction(
    val closeSheet: () -> Job,
    val pickAttachment: ManagedActivityResultLauncher<Intent, ActivityResult>,
    val scope: CoroutineScope,
    val snackbarState: SnackbarHostState,
    val context: Context
) : () -> Unit {

    override fun invoke() {
        closeSheet()
        try {
            pickAttachment.launch(pickFileIntent)
        } catch (e: ActivityNotFoundException) {
            // showSnackbar suspends, but invoke is not a suspend function, so the message runs in
            // the supplied scope.
            scope.launch {
                snackbarState.showSnackbar(context.getString(R.string.chat_thread_error_no_app))
            }
        }
    }
}
