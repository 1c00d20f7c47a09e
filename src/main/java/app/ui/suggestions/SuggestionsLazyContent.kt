package app.ui.suggestions

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier

import app.core.suggestions.Suggestion
import app.core.suggestions.SuggestionFilterCategory
import app.core.suggestions.SuggestionId
import app.core.suggestions.defaultSuggestionCategory

import common.core.Content
import common.core.Paged
import common.pagingItem

import gr.Selected
import ui.common.PagingError
import ui.common.PagingLoading

/**
 * Builds the list as: an optional category chip, the suggestion rows, then one pagination item.
 */
@Immutable
internal class SuggestionsLazyContent(
    private val categories: Selected<SuggestionFilterCategory>,
    private val suggestions: List<Suggestion>,
    private val suggestionContent: Content<Paged<List<Suggestion>>>,
    private val onDetail: (SuggestionId)->Unit
):(LazyListScope)->Unit{
    override fun invoke(lazy: LazyListScope)=
        with(lazy){
            //Category chip
            if (categories.selected!= defaultSuggestionCategory)
                // Shown only when the selected category differs from defaultSuggestionCategory.
                item { CategoryChipItem(categories)(this) }
            //Suggestions
            items(
                count = suggestions.size,
                key = ItemsKey(SuggestionIdKey, suggestions),
                contentType = ItemsContentType(ItemsNoContentType, suggestions),
                itemContent = { SuggestionItemContent(suggestions,onDetail)(this, it) }
            )
            //Pagination
            pagingItem(
                next = suggestionContent.value.next,
                loading = { PagingLoading() },
                failure = { PagingError(Modifier, it) }
            )
        }
}
