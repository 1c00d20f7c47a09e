/*
 * Wraps one SuggestionFilterCategoryId, so two filters are equal exactly when their category ids
 * are equal.
 */
package app.core.suggestions

data class AdminSuggestionFilter(
    val categoryId: SuggestionFilterCategoryId,
)
