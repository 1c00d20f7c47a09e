package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Route body for Others; it wraps OthersScreenContent in SystemBarsColoredScreen.
 */
internal class OthersRouteContent(
    private val controller: NavHostController,
    private val context: Context
) : (AnimatedVisibilityScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        // Both trace calls sit behind the same check, so the start and end calls stay paired.
        if (isTraceInProgress()) {
            traceEventStart(
                99646263,
                changed,
                -1,
                "ui.NavigationGraph.<anonymous>.<anonymous>.<anonymous> (navigation.kt:330)"
            )
        }
        // Key -980796182 must stay equal to the trace key inside OthersScreenContent.
        SystemBarsColoredScreen(
            false,
            composableLambda(
                composer,
                -980796182,
                true,
                OthersScreenContent(
                    controller = controller,
                    context = context
                )
            ),
            composer,
            54
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
