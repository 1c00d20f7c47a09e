/*
 * Closed set of news messages: load news, optionally refreshing categories, set a category filter,
 * toggle a favorite, or request one entry's detail.
 */
package core.news

import common.core.BaseMsg

import gr.Selected

sealed class NewsMsg : BaseMsg {
    data class GetNews(val refreshCategories: Boolean = false) : NewsMsg()
    data class SetFilter(val selected: Selected<Category>) : NewsMsg()
    data class ToggleFavorite(val id: NewsId) : NewsMsg()
    data class GetDetail(val id: NewsId) : NewsMsg()
}
