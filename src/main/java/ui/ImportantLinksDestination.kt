/*
 * Shows ImportantLinksScreen and reads nothing from the back-stack entry; each value the screen
 * reports is handed to context.navigateToWeb, and the back action pops the controller, so the
 * Context is kept only for opening web links.
 */
package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.links.ImportantLinksScreen

internal class ImportantLinksDestination(
    private val context: Context,
    private val controller: NavHostController,
) : @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        SystemBarsColoredScreen(false) {
            ImportantLinksScreen({ context.navigateToWeb(it) }, { controller.navigateUp() })
        }
    }
}
