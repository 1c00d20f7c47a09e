/*
 * Supplies a navigation enter transition that returns EnterTransition.None for every back stack
 * entry, so destinations appear without an enter animation.
 */
package ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

object NavigationEnterTransition :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition {
        return EnterTransition.None
    }
}
