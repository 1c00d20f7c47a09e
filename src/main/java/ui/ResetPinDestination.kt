/*
 * Rebuilds credentials from the reset-PIN route's arguments and shows the reset-PIN screen with
 * them; when that screen finishes, it navigates up.
 */
package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import common.decodeUrl
import core.session.Credentials
import ui.wallet.ResetPin

internal class ResetPinDestination(private val controller: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry,
    ) {
        // Name and password are both required; if either is missing, IllegalStateException is
        // thrown before anything is shown.
        val name = checkNotNull(entry.arguments?.getString("name"))
        // The password travels URL-encoded in the route
        val password = checkNotNull(entry.arguments?.getString("password")).decodeUrl()
        SystemBarsColoredScreen(false) {
            ResetPin(
                Credentials(name, password)
            ) { controller.navigateUp() }
        }
    }
}
