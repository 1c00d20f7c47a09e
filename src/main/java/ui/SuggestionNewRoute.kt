package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * The route reads no arguments from entry, so it opens the same way from any caller.
 */
internal class SuggestionNewRoute(private val controller: NavHostController) : (AnimatedVisibilityScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        // Both trace calls check isTraceInProgress, so the start and end calls stay paired.
        if (isTraceInProgress()) {
            traceEventStart(
                756434642,
                changed,
                -1,
                "ui.NavigationGraph.<anonymous>.<anonymous>.<anonymous> (navigation.kt:854)"
            )
        }
        // Key 1622457215 must match the trace key in SuggestionNewContent.
        SystemBarsColoredScreen(
            false,
            composableLambda(
                composer,
                1622457215,
                true,
                SuggestionNewContent(
                    controller = controller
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
