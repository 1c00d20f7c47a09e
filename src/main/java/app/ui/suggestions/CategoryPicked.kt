/*
 * Builds a category-selection callback that stores the picked category and clears any category
 * error.
 */
package app.ui.suggestions

import app.core.suggestions.SuggestionFilterCategory

internal fun categoryPicked(
    setCategory: (SuggestionFilterCategory) -> Unit,
    setCategoryError: (String?) -> Unit,
): (SuggestionFilterCategory) -> Unit {
    return {
        setCategory(it)
        setCategoryError(null)
    }
}
