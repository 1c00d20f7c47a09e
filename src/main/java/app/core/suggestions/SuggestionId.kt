package app.core.suggestions

/**
 * The server's id of a suggestion.
 */
data class SuggestionId(val value: String)
