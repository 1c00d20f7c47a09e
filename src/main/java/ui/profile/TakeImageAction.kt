/*
 * A click callback that closes the bottom sheet, clears the target file and asks a camera app to
 * write a photo into it through a content URI. Any exception along the way becomes a
 * cannot-load-photo snackbar.
 */
package ui.profile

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

internal class TakeImageAction(
    private val closeSheet: () -> Job,
    private val photoFile: File,
    private val scope: CoroutineScope,
    private val context: Context,
    private val takeImage: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val snackbarState: SnackbarHostState
) : () -> Unit {

    override fun invoke() {
        closeSheet()

        try {
            // The camera writes into this file, so any previous photo is removed first
            if (photoFile.exists()) {
                photoFile.delete()
            }

            // getUriForFile throws if the authority or the file location is not set up for the
            // provider, and that exception lands in the catch below.
            val uri = FileProvider.getUriForFile(context, "sk.tormefen.emp.app.provider", photoFile)

            takeImage.launch(takeImageIntent(uri))
        } catch (e: Exception) {
            scope.launch { showCannotLoadPhotoError(snackbarState, context) }
        }
    }
}
