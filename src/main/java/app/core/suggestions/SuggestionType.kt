/*
 * Lists two suggestion kinds, Suggestion and Chat, with no attached data.
 */
package app.core.suggestions

enum class SuggestionType {
    Suggestion,
    Chat
}
