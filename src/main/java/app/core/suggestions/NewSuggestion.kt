/*
 * Holds a name, description and category, plus a file that is null when none is attached.
 */
package app.core.suggestions

import core.chat.NewMessageFile

data class NewSuggestion(
    val name: String,
    val description: String,
    val categoryId: SuggestionFilterCategoryId,
    val file: NewMessageFile?,
)
