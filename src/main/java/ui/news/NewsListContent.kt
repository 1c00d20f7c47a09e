/*
 * Fills a lazy list with the news screen rows. The filter row always comes first. Only when
 * getContentOrNull yields content does it add either a single empty-state row, or one row per item
 * followed by a paging row.
 */
package ui.news

import androidx.compose.foundation.lazy.LazyListScope
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.Paged
import common.core.getContentOrNull
import common.pagingItem
import core.news.Category
import core.news.NewsId
import core.news.NewsItem
import gr.Selected

internal class NewsListContent(
    private val news: GrState<ErrorWithMsg, Paged<List<NewsItem>>>?,
    private val filters: Selected<Category>,
    private val onDetail: (NewsId) -> Unit) {

    fun LazyListScope.Content() {
        item { NewsFiltersItem(filters).run { Content() } }
        news.getContentOrNull()?.let { (items, states) ->
            if (items.isEmpty())
                item { ComposableSingletonsNewsKt.`lambda-1`(this) }
            else {
                // Key and content type are looked up by index in the same list that sets the
                // count, so each row is keyed by its item's id.
                items(
                    count = items.size,
                    key = NewsItemsKeyFn(NewsItemIdKey, items),
                    contentType = NewsItemsContentTypeFn(NewsItemContentType, items)
                ) {
                    NewsItemsContent(items, onDetail).run { Content(it) }
                }
                // The paging row goes after the last item and is built from the page states with
                // two composable slots.
                pagingItem(states, ComposableSingletonsNewsKt.`lambda-2`, ComposableSingletonsNewsKt.`lambda-3`)
            }
        }
    }
}
