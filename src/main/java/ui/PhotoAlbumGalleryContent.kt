/*
 * Shows the gallery of one photo album, starting at the given index. Back is wired to navigate up
 * on the controller.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.core.photoalbums.PhotoAlbumId
import ui.photoalbums.PhotoalbumGalleryScreen

internal class PhotoAlbumGalleryContent(
    private val photoAlbumId: PhotoAlbumId,
    private val index: Int?,
    private val controller: NavHostController
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null index becomes 0 before it reaches the screen.
        PhotoalbumGalleryScreen(
            photoAlbumId = photoAlbumId,
            index = index ?: 0,
            onBack = PhotoAlbumGalleryNavigateUp(
                controller = controller
            )
        )
    }
}
