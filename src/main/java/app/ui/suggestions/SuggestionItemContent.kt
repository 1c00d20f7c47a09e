/*
 * Draws the suggestion at a lazy-list index as a SuggestionItem whose click reports that
 * suggestion's id through onDetail.
 */
package app.ui.suggestions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable

import app.core.suggestions.Suggestion
import app.core.suggestions.SuggestionId

import common.core.rem

@Immutable
internal class SuggestionItemContent(
    private val items: List<Suggestion>,
    private val onDetail: (SuggestionId)->Unit
): @Composable (LazyItemScope, Int)->Unit {
    @Composable
     override fun invoke(self: LazyItemScope,index: Int){
        // The click handler is onDetail combined with the suggestion id through the rem operator
        // from common.core.
        items[index].let { suggestion ->
            SuggestionItem(
                suggestion = suggestion,
                onClick = onDetail rem suggestion.id
            )
        }
}}
