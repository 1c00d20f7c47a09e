package ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/**
 * Returns None whatever the scope, so destinations leave with no exit animation.
 */
object NavigationExitTransition :
    (AnimatedContentScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(
        scope: AnimatedContentScope<NavBackStackEntry>
    ): ExitTransition {
        return ExitTransition.None
    }
}
