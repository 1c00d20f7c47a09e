/*
 * Shows the ID card destination under SystemBarsColoredScreen with dark icons off, and the
 * screen's only callback goes back up the stack.
 */
package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ui.profile.IdCardScreen

internal class NavigationGraphComposable18(private val controller: NavHostController) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, it: NavBackStackEntry) {
        SystemBarsColoredScreen(hasDarkIcons = false) {
            // The trailing lambda is the single callback that IdCardScreen receives, and it is the
            // only way this destination leaves.
            IdCardScreen {
                controller.navigateUp()
            }
        }
    }
}
