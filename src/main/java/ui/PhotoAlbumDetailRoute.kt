/*
 * Composable entry for the album detail destination. It takes the album id from the back stack
 * arguments, clears the stored deep-link URI, then draws the detail content inside
 * SystemBarsColoredScreen.
 */
package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.photoalbums.PhotoAlbumId

internal class PhotoAlbumDetailRoute(
    private val context: Context,
    private val controller: NavHostController,
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // checkNotNull throws IllegalStateException if the arguments bundle or its "id" string is
        // absent.
        val id = PhotoAlbumId(checkNotNull(entry.arguments?.getString("id")))

        resetDeeplinkUri(context)
        SystemBarsColoredScreen(false) {
            PhotoAlbumDetailContent(id, controller)()
        }
    }
}
