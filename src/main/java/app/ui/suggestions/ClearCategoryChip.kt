/*
 * Click handler that resets the suggestion filter by sending SetFilterCategory with the default
 * category.
 */
package app.ui.suggestions

import androidx.compose.runtime.Stable

import app.core.suggestions.SuggestionMsg
import app.core.suggestions.defaultSuggestionCategory
import app.send

@Stable
internal  object ClearCategoryChip: ()->Unit {
    override fun invoke() = send(SuggestionMsg.SetFilterCategory(category = defaultSuggestionCategory))
}
