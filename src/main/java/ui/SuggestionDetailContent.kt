package ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavHostController
import app.core.suggestions.SuggestionId
import app.ui.suggestions.SuggestionDetailScreen

internal class SuggestionDetailContent(
    private val suggestionId: SuggestionId,
    private val controller: NavHostController
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The body is skipped only when the masked flags equal 2 and the composer can skip.
        if ((changed and 0x000B) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                // Same key as the composableLambda in SuggestionDetailRoute; keep them matching.
                traceEventStart(
                    1386287392,
                    changed,
                    -1,
                    "ui.NavigationGraph.<anonymous>.<anonymous>.<anonymous>.<anonymous> (navigation.kt:845)"
                )
            }
            // Both callbacks are rebuilt on every run and hold only controller.
            SuggestionDetailScreen(
                id = suggestionId,
                onBack = SuggestionDetailNavigateUp(
                    controller = controller
                ),
                onOpenGallery = SuggestionDetailOpenGallery(
                    controller = controller
                ),
                composer,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
