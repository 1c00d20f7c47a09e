package ui.news

import core.news.NewsItem

// Maps a list index to the content type of the item at that index.
class NewsItemsContentTypeFn(
    private val contentType: (NewsItem) -> Any,
    private val items: List<NewsItem>) : (Int) -> Any {

    /**
     * Must wrap the same list as the count and keys, or indexes shift.
     */
    override fun invoke(index: Int): Any = contentType(items[index])
}
