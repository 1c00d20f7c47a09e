package app.core.suggestions

/**
 * The server's id of a suggestion category.
 */
data class SuggestionFilterCategoryId(val value: String)
