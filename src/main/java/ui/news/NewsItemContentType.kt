/*
 * Gives every news item one shared content type for lazy list reuse.
 */
package ui.news

import core.news.NewsItem

internal object NewsItemContentType : (NewsItem) -> Any {
    override fun invoke(item: NewsItem): Any = "NewsItem"
}
