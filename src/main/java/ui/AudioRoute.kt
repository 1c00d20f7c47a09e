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

        // The name is case-sensitive; a missing tab and a name that is not an AudioTab value both
        // fall back to Podcast.
        val tab = backStackEntry.arguments?.getString("tab")
            ?.let { name -> AudioTab.values().firstOrNull { it.name == name } }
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
