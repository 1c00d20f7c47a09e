package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * The route reads no arguments from entry, so it opens the same way from any caller.
 */
internal class SuggestionNewRoute(private val controller: NavHostController) : @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry,
    ) {
        SystemBarsColoredScreen(false) {
            SuggestionNewContent(
                controller = controller
            )()
        }
    }
}
