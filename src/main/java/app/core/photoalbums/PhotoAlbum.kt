/*
 * Holds one album's id, name, optional cover and photo count.
 */
package app.core.photoalbums

data class PhotoAlbum(
  val id: PhotoAlbumId,
  val name: String,
  val cover: String?,
  val count: Int,
)
