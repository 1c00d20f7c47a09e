/*
 * Keys each lazy list row by the news item's id value.
 */
package ui.news

import core.news.NewsItem

internal object NewsItemIdKey : (NewsItem) -> Any {
    override fun invoke(item: NewsItem): Any {
        return item.id.value
    }
}
