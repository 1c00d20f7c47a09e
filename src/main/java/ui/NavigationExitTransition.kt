/*
 * Supplies a navigation exit transition that returns ExitTransition.None for every back stack
 * entry, so destinations leave without an exit animation.
 */
package ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object NavigationExitTransition :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition {
        return ExitTransition.None
    }
}
