/*
 * Renders PhotoAlbumsScreen, giving it a callback that opens an album's detail screen and an up
 * action, both built on the held controller.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.ui.photoalbums.PhotoAlbumsScreen

internal class PhotoAlbumsScreenContent(private val controller: NavHostController) {

    @Composable
    operator fun invoke() {
        PhotoAlbumsScreen(
            NavigateToPhotoAlbumDetail(controller),
            NavigateUpFromPhotoAlbums(controller),
        )
    }
}
