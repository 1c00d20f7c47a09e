/*
 * Shows the new suggestion screen and wires its three callbacks. Discarding opens the discard
 * dialog route, a newly created suggestion opens its chat by ChatId, and back navigates up.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.ui.suggestions.SuggestionNewScreen

internal class SuggestionNewContent(private val controller: NavHostController) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SuggestionNewScreen(
            onDiscardDialog = SuggestionNewDiscardNavigate(
                controller = controller
            ),
            onNewCreated = SuggestionNewOpenChat(
                controller = controller
            ),
            onBack = SuggestionNewNavigateUp(
                controller = controller
            ),
        )
    }
}
