/*
 * Picks the suggestion state for the selected filter category. Each call wraps the selected
 * category id in an AdminSuggestionFilter and looks it up in the map. It returns null when no
 * state is stored for that filter yet.
 */
package ui.suggestions

import app.core.suggestions.AdminSuggestionFilter
import app.core.suggestions.AdminSuggestions
import app.core.suggestions.SuggestionFilterCategory

import common.core.ErrorWithMsg
import common.core.GrState
import common.core.Paged

import gr.Selected

class SuggestionsStateProvider(
    private val suggestions: Map<AdminSuggestionFilter, GrState<ErrorWithMsg, Paged<List<AdminSuggestions>>>>,
    private val categories: Selected<SuggestionFilterCategory>,
) : () -> GrState<ErrorWithMsg, Paged<List<AdminSuggestions>>>? {

    override fun invoke(): GrState<ErrorWithMsg, Paged<List<AdminSuggestions>>>? {
        return suggestions[AdminSuggestionFilter(categories.selected.id)]
    }


}
