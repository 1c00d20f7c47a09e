/*
 * Up action for the photo albums list; it only calls navigateUp.
 */
package ui

import androidx.navigation.NavHostController

internal class NavigateUpFromPhotoAlbums(private val controller: NavHostController) :
    () -> Unit {

    override fun invoke() {
        controller.navigateUp()
    }
}
