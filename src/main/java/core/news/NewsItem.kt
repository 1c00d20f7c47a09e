/*
 * Compact news entry for listing, with nullable image and nullable event date strings.
 */
package core.news

import common.Text

data class NewsItem(
    val id: NewsId,
    val title: String,
    val image: String?,
    val description: Text,
    val isFavorite: Boolean,
    val eventDate: String?
)
