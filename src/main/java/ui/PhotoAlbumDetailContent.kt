/*
 * Composable wrapper that renders PhotoAlbumScreen for one album. It wires a gallery callback
 * bound to that same album id and an up action, both driving the held controller.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.core.photoalbums.PhotoAlbumId
import app.ui.photoalbums.PhotoAlbumScreen

internal class PhotoAlbumDetailContent(
    private val photoAlbumId: PhotoAlbumId,
    private val controller: NavHostController,
) {

    @Composable
    operator fun invoke() {
        PhotoAlbumScreen(
            photoAlbumId,
            NavigateToGallery(controller, photoAlbumId),
            NavigateUpFromPhotoAlbum(controller),
        )
    }
}
