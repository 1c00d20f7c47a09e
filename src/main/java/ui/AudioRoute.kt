package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.audio.AudioScreen
import app.ui.audio.AudioTab

internal class AudioRoute(
    private val context: Context,
    private val controller: NavHostController,
) {
    @Composable
    fun AnimatedVisibilityScope.invoke(backStackEntry: NavBackStackEntry) {

        // valueOf is case-sensitive and throws IllegalArgumentException for unknown names; only a
        // missing tab falls back to Podcast.
        val tab = backStackEntry.arguments?.getString("tab")
            ?.let { AudioTab.valueOf(it) }
            ?: AudioTab.Podcast

        resetDeeplinkUri(context)

        SystemBarsColoredScreen(false) {
            AudioScreen(
                onBack = { controller.navigateUp() },
                tab = tab,
            )
        }
    }
}
