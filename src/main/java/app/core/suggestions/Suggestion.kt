/*
 * Identifies a suggestion by id and chat; its message and status may each be null.
 */
package app.core.suggestions

import app.core.chat.ChatId

data class Suggestion(
    val id: SuggestionId,
    val chatId: ChatId,
    val description: String,
    val title: String,
    val message: String?,
    val status: SuggestionStatus?,
)
