package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.photoalbums.PhotoAlbumId

internal class PhotoAlbumGalleryRoute(private val controller: NavHostController) : @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // A missing id throws IllegalStateException here; there is no fallback screen.
        val photoAlbumId = PhotoAlbumId(checkNotNull(value = entry.arguments?.getString("id")))
        // The index argument is optional and may be absent.
        val query = entry.arguments?.getString("index")
        // "4" gives 4, while "x" or an absent value gives null, later shown from 0.
        val index = query?.toIntOrNull()

        SystemBarsColoredScreen(
            false,
            PhotoAlbumGalleryContent(
                photoAlbumId = photoAlbumId,
                index = index,
                controller = controller
            )
        )
    }
}
