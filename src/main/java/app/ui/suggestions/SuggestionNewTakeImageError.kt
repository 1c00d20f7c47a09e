/*
 * Shows a snackbar saying the photo taken with the camera could not be loaded.
 */
package app.ui.suggestions

import android.content.Context

import androidx.compose.material.SnackbarHostState

import sk.tormefen.emp.app.R

suspend fun suggestionNewTakeImageError(snackbarState: SnackbarHostState,
                                        context: Context) {
  // The caller stays suspended until the snackbar is dismissed.
  snackbarState
      .showSnackbar(
        message = context.getString(R.string.suggestion_new_error_cannot_load_photo)
      )
}
