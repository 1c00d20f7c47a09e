package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.photoalbums.PhotoAlbumId

internal class PhotoAlbumGalleryRoute(private val controller: NavHostController) : (AnimatedVisibilityScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                284094996,
                changed,
                -1,
                "ui.NavigationGraph.<anonymous>.<anonymous>.<anonymous> (navigation.kt:825)"
            )
        }
        // A missing id throws IllegalStateException here; there is no fallback screen.
        val photoAlbumId = PhotoAlbumId(checkNotNull(value = entry.arguments?.getString("id")))
        // The index argument is optional and may be absent.
        val query = entry.arguments?.getString("index")
        // "4" gives 4, while "x" or an absent value gives null, later shown from 0.
        val index = query?.toIntOrNull()

        // Key 1150117569 must match the trace key in PhotoAlbumGalleryContent.
        SystemBarsColoredScreen(
            false,
            composableLambda(
                composer,
                1150117569,
                true,
                PhotoAlbumGalleryContent(
                    photoAlbumId = photoAlbumId,
                    index = index,
                    controller = controller
                )
            ),
            composer,
            54
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
