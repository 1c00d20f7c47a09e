/*
 * Acts as a click callback that closes the sheet and starts the camera, which writes its photo to
 * a fixed file in app-private storage shared through a FileProvider URI.
 */
package app.ui.chat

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

internal class TakeImageAction(
    val closeSheet: () -> Job,
    val context: Context,
    val scope: CoroutineScope,
    val takeImage: ManagedActivityResultLauncher<Intent, ActivityResult>,
    val snackbarState: SnackbarHostState
) : () -> Unit {

    override fun invoke() {
        closeSheet()
        try {
            // Every capture uses the same file name, so each new photo replaces the previous one.
            val file = File(context.filesDir, "chat_img.jpg")
            val ctx = context
            val action: ManagedActivityResultLauncher<Intent, ActivityResult> = takeImage
            if (file.exists()) {
                file.delete()
            }
            // The authority has to match a FileProvider declared in the manifest, or getUriForFile
            // throws.
            val uri = FileProvider.getUriForFile(ctx, "sk.tormefen.emp.app.provider", file)
            action.launch(takeImageIntent(uri))
        } catch (e: Exception) {
            scope.launch {
                snackbarState.showSnackbar(context.getString(R.string.suggestion_new_error_cannot_load_photo))
            }
        }
    }
}
