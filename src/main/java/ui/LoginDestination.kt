/*
 * Navigation destination for login: it shows the login content inside a system-bar-coloured screen
 * with hasDarkIcons on. Unlike the calendar, news and suggestions destinations, it does not call
 * resetDeeplinkUri.
 */
package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import android.content.Context

class LoginDestination(
    private val controller: NavHostController,
    private val context: Context,
) : @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        SystemBarsColoredScreen(
            hasDarkIcons = true,
            screen = { LoginDestinationContent(controller = controller, context = context)() },
        )
    }
}
