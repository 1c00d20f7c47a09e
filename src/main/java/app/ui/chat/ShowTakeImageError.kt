/*
 * Shows the same cannot-load-photo snackbar text as the pick-image error, suspending until the
 * snackbar is dismissed.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.material.SnackbarHostState
import sk.tormefen.emp.app.R

suspend fun showTakeImageError(snackbarState: SnackbarHostState, context: Context) {
    val errorText = context.getString(R.string.suggestion_new_error_cannot_load_photo)
    snackbarState.showSnackbar(errorText)
}
