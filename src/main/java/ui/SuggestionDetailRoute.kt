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
import app.core.suggestions.SuggestionId

internal class SuggestionDetailRoute(
    private val context: Context,
    private val controller: NavHostController
) : (AnimatedVisibilityScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                520264819,
                changed,
                -1,
                "ui.NavigationGraph.<anonymous>.<anonymous>.<anonymous> (navigation.kt:840)"
            )
        }
        // The id is read first, so a missing id throws before resetDeeplinkUri runs.
        val suggestionId = SuggestionId(checkNotNull(value = entry.arguments?.getString("id")))
        // This runs on every composition of this route, not only the first.
        resetDeeplinkUri(context)
        // Key 1386287392 must match the trace key in SuggestionDetailContent.
        SystemBarsColoredScreen(
            false,
            composableLambda(
                composer,
                1386287392,
                true,
                SuggestionDetailContent(
                    suggestionId = suggestionId,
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
