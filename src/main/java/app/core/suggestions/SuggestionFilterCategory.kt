package app.core.suggestions

import common.Text

/**
 * Pairs a category id with a display Text; pureName defaults to null when it is not given.
 */
data class SuggestionFilterCategory(
    val id: SuggestionFilterCategoryId,
    val name: Text,
    val pureName: String? = null,
)
