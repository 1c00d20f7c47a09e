/*
 * Closes the sheet, prepares a fixed file in app-private storage, exposes it through a file
 * provider URI and launches a camera intent that targets it. Any failure in these steps shows an
 * error snackbar.
 */
package app.ui.suggestions

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.material.SnackbarHostState
import androidx.core.content.FileProvider

import common.takeImageIntent

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import sk.tormefen.emp.app.R

class TakeImageAction(
    private val closeSheet: () -> Job,
    private val context: Context,
    private val scope: CoroutineScope,
    private val takeImage: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val snackbarState: SnackbarHostState,
) {
    operator fun invoke() {
        closeSheet()
        try {
            val file = File(context.filesDir, "suggestion.jpg")
            // Any earlier photo at this fixed path is removed before a new capture reuses the
            // path.
            if (file.exists()) {
                file.delete()
            }
            val imageUri = FileProvider.getUriForFile(context, "sk.tormefen.emp.app.provider", file)
            takeImage.launch(takeImageIntent(imageUri))
        } catch (ex: Exception) {
            scope.launch {
                snackbarState.showSnackbar(context.getString(R.string.suggestion_new_error_cannot_load_photo))
            }
        }
    }
}
