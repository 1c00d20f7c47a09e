/*
 * Closes the sheet and then launches the image-picking intent through the activity result
 * launcher. If no app can handle the intent, it shows an error message in a snackbar from the
 * given coroutine scope.
 */
package app.ui.suggestions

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

import sk.tormefen.emp.app.R

class PickImageAction(
    private val closeSheet: () -> Job,
    private val pickImage: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val scope: CoroutineScope,
    private val snackbarState: SnackbarHostState,
    private val context: Context,
) {
    operator fun invoke() {
        // The returned job is not awaited, so the picker launches while the sheet may still be
        // closing.
        closeSheet()
        try {
            pickImage.launch(pickImageIntent)
        } catch (e: ActivityNotFoundException) {
            scope.launch {
                snackbarState.showSnackbar(context.getString(R.string.suggestion_new_error_no_app))
            }
        }
    }
}
