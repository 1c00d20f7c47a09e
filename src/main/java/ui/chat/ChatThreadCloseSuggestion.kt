/*
 * Builds the click handler that closes a suggestion from a chat thread: it sends one close
 * message, then hides the confirmation dialog.
 */
package ui.chat

import androidx.compose.runtime.MutableState
import app.core.chat.ChatId
import app.core.chat.ChatMessage
import app.core.suggestions.SuggestionFilterCategoryId
import app.core.suggestions.SuggestionMsg
import app.send
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.Paged2
import common.core.getContentOrNull

/**
 * The title falls back to the text of the first loaded message, and that text is an empty string
 * when there is no content or no messages; a null category becomes id "1".
 */
internal fun chatThreadCloseSuggestion(
    messages: GrState<ErrorWithMsg, Paged2<List<ChatMessage>>>?,
    suggestionTitle: String?,
    chatId: ChatId,
    categoryId: SuggestionFilterCategoryId?,
    showDialog: MutableState<Boolean>
): () -> Unit = {
    val chatMessage: ChatMessage? = messages.getContentOrNull()?.data?.firstOrNull()
    val message = chatMessage?.message ?: ""
    val suggestionTitleToSend = suggestionTitle ?: message
    send(
        SuggestionMsg.CloseSuggestion(
            title = suggestionTitleToSend,
            message = message,
            chatId = chatId,
            categoryId = categoryId ?: SuggestionFilterCategoryId("1")
        )
    )
    showDialog.value = false
}
