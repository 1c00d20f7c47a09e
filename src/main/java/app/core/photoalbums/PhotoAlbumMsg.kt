/*
 * Messages asking to load the album list or one album's photos.
 */
package app.core.photoalbums

import common.core.BaseMsg

sealed class PhotoAlbumMsg : BaseMsg {
  object GetAlbums : PhotoAlbumMsg()

  data class GetAlbum(
    val id: PhotoAlbumId
  ) : PhotoAlbumMsg()
}
