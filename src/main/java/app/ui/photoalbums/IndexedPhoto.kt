/*
 * Pairs a photo URL with its position in the album list.
 */
package app.ui.photoalbums

data class IndexedPhoto(
    val index: Int = 0,
    val url: String = ""
)
