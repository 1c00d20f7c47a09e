/*
 * Navigation destination for suggestions: it chooses the SuggestionTab from the back-stack entry's
 * "tab" argument, calls resetDeeplinkUri, then shows the suggestions entry for that tab inside a
 * system-bar-coloured screen with hasDarkIcons off. The admin flag stays a State and is handed on
 * without being read here.
 */
package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.suggestions.SuggestionTab

class SuggestionTabDestination(
    private val context: Context,
    private val isAdmin: State<Boolean>,
    private val controller: NavHostController,
) : @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // A "tab" that is not the exact, case-sensitive name of a SuggestionTab constant falls back
        // to All, as a missing one does.
        val suggestionTab: SuggestionTab =
            SuggestionTab.values().firstOrNull { it.name == entry.arguments?.getString("tab") } ?: SuggestionTab.All
        // Called during composition, so it runs again on each recomposition.
        resetDeeplinkUri(context)
        SystemBarsColoredScreen(
            hasDarkIcons = false,
            screen = { SuggestionsNavEntry(
                tab = suggestionTab,
                isAdminDelegate = isAdmin,
                controller = controller
            )() },
        )
    }
}
