/*
 * Groups a suggestion's chat, category, texts and user name; message is the only field that may be
 * null.
 */
package app.core.suggestions

import app.core.chat.ChatId

data class AdminSuggestions(
    val chatId: ChatId,
    val categoryId: SuggestionFilterCategoryId,
    val description: String,
    val title: String,
    val message: String?,
    val userName: String,
)
