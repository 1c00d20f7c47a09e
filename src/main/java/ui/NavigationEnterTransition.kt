package ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

/**
 * Returns None whatever the scope, so destinations appear with no enter animation.
 */
object NavigationEnterTransition :
    (AnimatedContentScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(
        scope: AnimatedContentScope<NavBackStackEntry>
    ): EnterTransition {
        return EnterTransition.None
    }
}
