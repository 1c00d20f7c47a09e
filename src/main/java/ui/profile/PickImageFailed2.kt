/*
 * Shows the same cannot-load-photo snackbar as pickImageFailed, suspending the caller until the
 * snackbar is dismissed.
 */
package ui.profile

import android.content.Context
import androidx.compose.material.SnackbarHostState
import sk.tormefen.emp.app.R

internal suspend fun pickImageWriteFailed(
  snackbarState: SnackbarHostState,
  context: Context
) {
    snackbarState.showSnackbar(
        context.getString(R.string.suggestion_new_error_cannot_load_photo)
    )
}
