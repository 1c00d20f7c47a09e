/*
 * Up action for the album detail screen; it only calls navigateUp.
 */
package ui

import androidx.navigation.NavHostController

internal class NavigateUpFromPhotoAlbum(private val controller: NavHostController) :
    () -> Unit {

    override fun invoke() {
        controller.navigateUp()
    }
}
