/*
 * Click handler that passes its bound item's id to the detail callback.
 */
package ui.news

import core.news.NewsId
import core.news.NewsItem

internal class NewsItemDetailClick(
        private val onDetail: (NewsId) -> Unit,
        private val item: NewsItem) : () -> Unit {

    override fun invoke() {
        onDetail(item.id)
    }
}
