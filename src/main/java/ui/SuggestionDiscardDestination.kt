/*
 * Shows the suggestion discard dialog as a destination. Its first callback pops back to the
 * overview route and keeps that route, while its second only navigates up.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.suggestions.SuggestionDiscardDialog

internal class SuggestionDiscardDestination(private val controller: NavHostController) {
    @Composable
    operator fun invoke(
        entry: NavBackStackEntry,
    ) {
        SuggestionDiscardDialog(
            { controller.popBackStack(Screen.Overview.route, inclusive = false) }
        ) { controller.navigateUp() }
    }
}
