package app.core.photoalbums

/**
 * The server's id of a photo album.
 */
data class PhotoAlbumId(val value: String)
