package ui.news

import core.news.NewsItem

// Maps a list index to the lazy-list key of the item at that index.
class NewsItemsKeyFn(
    private val key: (NewsItem) -> Any,
    private val items: List<NewsItem>) : (Int) -> Any {

    /**
     * Index must be below items.size; the list count comes from this list.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
