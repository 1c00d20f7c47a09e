/*
 * Suspends while a snackbar says that no app is available to handle the request.
 */
package ui.profile

import android.content.Context
import androidx.compose.material.SnackbarHostState
import sk.tormefen.emp.app.R

internal suspend fun showNoAppError(
    snackbarState: SnackbarHostState,
    context: Context
) {
    val message = context.getString(R.string.suggestion_new_error_no_app)
    snackbarState.showSnackbar(message)
}
