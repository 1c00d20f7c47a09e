/*
 * Shows the QR contacts destination under SystemBarsColoredScreen with dark icons off, and the
 * screen's only callback goes back up the stack.
 */
package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ui.profile.QrContacts

internal class NavigationGraphComposable17(private val controller: NavHostController) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, it: NavBackStackEntry) {
        SystemBarsColoredScreen(hasDarkIcons = false) {
            // The Boolean that navigateUp returns is ignored here.
            QrContacts {
                controller.navigateUp()
            }
        }
    }
}
