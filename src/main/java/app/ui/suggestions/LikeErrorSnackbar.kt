/*
 * Reports a like error to the user through a snackbar.
 */
package app.ui.suggestions

import android.content.Context
import androidx.compose.material.SnackbarHostState
import app.core.suggestions.SuggestionLikeError
import ui.common.message

suspend fun showLikeError(
    likeError: SuggestionLikeError?,
    context: Context,
    snackbarState: SnackbarHostState
) {
    // Returns without a snackbar if either error is null.
    val msg = (likeError?.error ?: return).message(context)
    snackbarState.showSnackbar(msg)
}
