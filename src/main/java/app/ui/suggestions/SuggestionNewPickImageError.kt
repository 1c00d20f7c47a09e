/*
 * Shows a snackbar saying the picked photo could not be loaded.
 */
package app.ui.suggestions

import android.content.Context

import androidx.compose.material.SnackbarHostState

import sk.tormefen.emp.app.R

suspend fun suggestionNewPickImageError(snackbarState: SnackbarHostState,
                                        context: Context) {
  // showSnackbar suspends until the snackbar is dismissed or times out, so the caller's coroutine
  // waits here.
  snackbarState
      .showSnackbar(
        message = context.getString(R.string.suggestion_new_error_cannot_load_photo)
      )
}
