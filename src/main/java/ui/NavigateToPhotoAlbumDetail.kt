/*
 * Callback that opens PhotoAlbumDetail for whichever album id it receives, passing a Screen value
 * rather than a route string.
 */
package ui

import androidx.navigation.NavHostController
import app.core.photoalbums.PhotoAlbumId
import common.safeNavigate

internal class NavigateToPhotoAlbumDetail(private val controller: NavHostController) :
    (PhotoAlbumId) -> Unit {

    override fun invoke(id: PhotoAlbumId) {
        controller.safeNavigate(Screen.PhotoAlbumDetail(id))
    }
}
