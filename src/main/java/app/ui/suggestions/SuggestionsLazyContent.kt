package app.ui.suggestions

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Immutable

import app.core.suggestions.Suggestion
import app.core.suggestions.SuggestionFilterCategory
import app.core.suggestions.SuggestionId
import app.core.suggestions.defaultSuggestionCategory

import common.core.Content
import common.core.Paged
import common.pagingItem

import gr.Selected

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
                item(content = CategoryChipItem(categories))
            //Suggestions
            items(
                count = suggestions.size,
                key = ItemsKey(SuggestionIdKey, suggestions),
                contentType = ItemsContentType(ItemsNoContentType, suggestions),
                itemContent = SuggestionItemContent(suggestions,onDetail)
            )
            //Pagination
            pagingItem(
                next = suggestionContent.value.next,
                loadingItem = { ShimmerEffectItem() },
                failedItem = SuggestionsAllFailedItem
            )
        }
}
