/*
 * Composable destination for the canteen route. Unlike the other ScreenRoute classes here, it does
 * not call resetDeeplinkUri, and it ignores both scope and entry.
 */
package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class CanteenScreenRoute(
    private val controller: NavHostController,
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        SystemBarsColoredScreen(false) { CanteenContent(controller)() }
    }
}
