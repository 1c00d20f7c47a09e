/*
 * Renders the gallery destination. It reads a URL-encoded JSON list of image strings and a start
 * index from the back-stack arguments, shows them in a gallery screen, and navigates up when that
 * screen closes.
 */
package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.google.gson.reflect.TypeToken
import common.decodeUrl
import core.gson
import ui.news.news_detail.GalleryScreen

class GalleryEntry(
    private val controller: NavHostController
) : @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // A missing images argument throws IllegalStateException rather than showing an empty
        // gallery.
        val images = checkNotNull(entry.arguments?.getString("images")?.decodeUrl())
        val imageList: List<String> = gson.fromJson(
            images, object : TypeToken<List<String>>() {}.type
        )
        // A missing or non-numeric index becomes null and falls back to 0 below, so "abc" opens
        // the first image.
        val index = entry.arguments?.getString("index")?.toIntOrNull()
        SystemBarsColoredScreen(hasDarkIcons = false) {
            GalleryScreen(
                index ?: 0,
                imageList
            ) {
                controller.navigateUp()
            }
        }
    }
}
