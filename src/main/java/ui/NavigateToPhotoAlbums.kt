/*
 * Invoking this callable navigates the held controller to the photo albums route through
 * safeNavigate.
 */
package ui

import androidx.navigation.NavHostController
import common.safeNavigate

internal class NavigateToPhotoAlbums(private val controller: NavHostController) : () -> Unit {

    override fun invoke() {
        controller.safeNavigate(Screen.PhotoAlbums.route)
    }
}
