/*
 * A click callback that closes the bottom sheet and starts an image-picker activity, and shows a
 * snackbar when no app can handle the picker intent.
 */
package ui.profile

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.material.SnackbarHostState
import common.pickImageIntent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class PickImageAction(
    private val closeSheet: () -> Job,
    private val pickImage: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val scope: CoroutineScope,
    private val snackbarState: SnackbarHostState,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        // The returned Job is not awaited, so the sheet hides while the picker is starting.
        closeSheet()

        try {
            pickImage.launch(pickImageIntent)
        } catch (e: ActivityNotFoundException) {
            // showNoAppError suspends, so it has to run in a coroutine launched from the scope.
            scope.launch { showNoAppError(snackbarState, context) }
        }
    }
}
