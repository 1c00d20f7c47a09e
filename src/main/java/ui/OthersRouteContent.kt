package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Route body for Others; it wraps OthersScreenContent in SystemBarsColoredScreen.
 */
internal class OthersRouteContent(
    private val controller: NavHostController,
    private val context: Context
) : @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        SystemBarsColoredScreen(
            false,
            OthersScreenContent(
                controller = controller,
                context = context
            )
        )
    }
}
