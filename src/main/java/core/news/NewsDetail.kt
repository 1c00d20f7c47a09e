/*
 * Immutable full view of one news entry; image, event and photo album may each be null.
 */
package core.news

import common.Text

data class NewsDetail(
    val id: NewsId,
    val title: String,
    val subtitle: Text,
    val imageUrl: String?,
    val event: NewsEvent?,
    val photoalbum: NewsAlbum?,
    val isFavorite: Boolean,
    val components: List<NewsComponent>,
)
