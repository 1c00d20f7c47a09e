/*
 * Holds a composable lambda that renders OverviewScreen with every callback set to an empty
 * lambda.
 */
package ui.overview

import androidx.compose.runtime.Composable

internal object ComposableSingletonsOverviewKt13 {
    internal object `lambda-7` {
        val invoke: @Composable () -> Unit = {
            OverviewScreen(
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {}
            )
        }
    }
}
