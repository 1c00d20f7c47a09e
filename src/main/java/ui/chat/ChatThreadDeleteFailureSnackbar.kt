/*
 * Shows the localized error message of a failed suggestion deletion in a snackbar.
 */
package ui.chat

import android.content.Context
import androidx.compose.material.SnackbarHostState
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import ui.common.message

/**
 * The state must be a Failure or the cast throws; the call suspends while the snackbar is shown.
 */
private suspend fun chatThreadDeleteFailureSnackbar(
    snackbarState: SnackbarHostState,
    deleteSuggestion: GrState<ErrorWithMsg, Unit>,
    context: Context,
) {
    snackbarState.showSnackbar((deleteSuggestion as Failure).value.message(context))
}
