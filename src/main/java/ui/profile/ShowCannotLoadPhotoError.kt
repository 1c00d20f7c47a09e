/*
 * Suspends while a snackbar says the photo could not be loaded, taking the message text from the
 * given context.
 */
package ui.profile

import android.content.Context
import androidx.compose.material.SnackbarHostState
import sk.tormefen.emp.app.R

internal suspend fun showCannotLoadPhotoError(
    snackbarState: SnackbarHostState,
    context: Context
) {
    val message = context.getString(R.string.suggestion_new_error_cannot_load_photo)
    snackbarState.showSnackbar(message)
}
