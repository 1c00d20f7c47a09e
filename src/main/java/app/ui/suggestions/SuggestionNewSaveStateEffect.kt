/*
 * Reacts to the result of saving a new suggestion. On success it refreshes the user's suggestions,
 * hands the new chat id to the caller and clears the draft. On failure it shows the error in a
 * snackbar.
 */
package app.ui.suggestions

import android.content.Context

import androidx.compose.material.SnackbarHostState

import app.send
import app.core.chat.ChatId
import app.core.suggestions.SuggestionMsg

import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState

import ui.common.message

suspend fun suggestionNewSaveStateEffect(saveState: GrState<ErrorWithMsg, ChatId>,
                                         onNewCreated: (ChatId) -> Unit,
                                         snackbarState: SnackbarHostState,
                                         context: Context) {
  // Any other GrState case does nothing.
  when(saveState) {
    is Content -> {
      // The categories are reloaded as well, since the new suggestion may change them.
      send(SuggestionMsg.GetMy(refreshCategories = true))
      onNewCreated(saveState.value)
      // Runs after onNewCreated, so the caller gets the id before the draft is reset.
      send(SuggestionMsg.ResetNewSuggestion)
    }
    is Failure -> {
      // Suspends until the snackbar goes away.
      snackbarState.showSnackbar(saveState.value.message(context))
    }
    else -> { }
  }
}
