/*
 * Stateless singleton that marks any navigation argument it configures as nullable.
 */
package ui

import androidx.navigation.NavArgumentBuilder

internal data object NullableNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.nullable = true
    }
}
