package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class NewsDestination(
    private val context: Context,
    private val controller: NavHostController,
) : @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // Called in the composable body, so it repeats on every recomposition; isDarkIcons = false
        // below.
        resetDeeplinkUri(context = context)
        SystemBarsColoredScreen(
            hasDarkIcons = false,
            screen = NewsDestinationContent(controller = controller),
        )
    }
}
