package app.core.suggestions

import app.core.chat.ChatId

/**
 * Category is a plain String here rather than an id; timestamps, image, message and status may
 * each be null.
 */
data class SuggestionDetail(
    val id: SuggestionId,
    val chatId: ChatId,
    val title: String,
    val category: String,
    val createdAt: String?,
    val resolvedAt: String?,
    val image: String?,
    val message: String?,
    val status: SuggestionStatus?,
)
