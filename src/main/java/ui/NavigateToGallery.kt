/*
 * Index callback for one album: each call opens PhotoalbumGallery for the album id fixed at
 * construction and the index it receives.
 */
package ui

import androidx.navigation.NavHostController
import app.core.photoalbums.PhotoAlbumId
import common.safeNavigate

internal class NavigateToGallery(
    private val controller: NavHostController,
    private val photoAlbumId: PhotoAlbumId,
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        // A Screen value carrying both id and index is passed here, not a route string.
        controller.safeNavigate(Screen.PhotoalbumGallery(photoAlbumId, index))
    }
}
