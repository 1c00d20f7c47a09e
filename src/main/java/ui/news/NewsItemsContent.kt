/*
 * Draws the news row at one lazy list index as a full-width item. A click on it reports that
 * item's id to the detail callback.
 */
package ui.news

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import core.news.NewsId
import core.news.NewsItem

class NewsItemsContent(
    private val items: List<NewsItem>,
    private val onDetail: (NewsId) -> Unit) {

    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The index comes from a lazy list sized by this same items list, so it stays within
        // bounds.
        items[index].let { item ->
            NewsItem(
                Modifier.fillMaxWidth(),
                item,
                NewsItemDetailClick(onDetail, item))
        }
    }
}
