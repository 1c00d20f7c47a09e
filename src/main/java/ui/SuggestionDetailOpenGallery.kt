/*
 * Opens the gallery destination for the given image strings through the safeNavigate extension.
 */
package ui

import androidx.navigation.NavHostController
import common.safeNavigate

internal class SuggestionDetailOpenGallery(private val controller: NavHostController) : (List<String>) -> Unit {
    override fun invoke(images: List<String>) {
        controller.safeNavigate(route = Screen.Gallery(images = images))
    }
}
