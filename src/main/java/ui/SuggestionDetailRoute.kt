package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.suggestions.SuggestionId

internal class SuggestionDetailRoute(
    private val context: Context,
    private val controller: NavHostController
) : @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry,
    ) {
        // The id is read first, so a missing id throws before resetDeeplinkUri runs.
        val suggestionId = SuggestionId(checkNotNull(value = entry.arguments?.getString("id")))
        // This runs on every composition of this route, not only the first.
        resetDeeplinkUri(context)
        SystemBarsColoredScreen(false) {
            SuggestionDetailContent(
                suggestionId = suggestionId,
                controller = controller
            )()
        }
    }
}
