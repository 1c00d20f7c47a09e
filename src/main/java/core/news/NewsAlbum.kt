/*
 * A photo album linked to news: id, name, optional cover and total.
 */
package core.news

import app.core.photoalbums.PhotoAlbumId

data class NewsAlbum(
    val id: PhotoAlbumId,
    val name: String,
    val cover: String?,
    val total: Int
)
