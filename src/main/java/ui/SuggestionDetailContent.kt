/*
 * Shows the detail screen for one suggestion. Back navigates up, and a gallery request opens the
 * gallery destination with the list of image strings it receives. Both callbacks use the same
 * controller.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.core.suggestions.SuggestionId
import app.ui.suggestions.SuggestionDetailScreen

internal class SuggestionDetailContent(
    private val suggestionId: SuggestionId,
    private val controller: NavHostController
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SuggestionDetailScreen(
            suggestionId = suggestionId,
            onBack = SuggestionDetailNavigateUp(
                controller = controller
            ),
            onGallery = SuggestionDetailOpenGallery(
                controller = controller
            ),
        )
    }
}
