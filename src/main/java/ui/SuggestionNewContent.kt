package ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavHostController
import app.ui.suggestions.SuggestionNewScreen

internal class SuggestionNewContent(private val controller: NavHostController) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The body is skipped only when the masked flags equal 2 and the composer can skip.
        if ((changed and 0x000B) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                // Same key as the composableLambda in SuggestionNewRoute; keep them matching.
                traceEventStart(
                    1622457215,
                    changed,
                    -1,
                    "ui.NavigationGraph.<anonymous>.<anonymous>.<anonymous>.<anonymous> (navigation.kt:855)"
                )
            }
            // The three callbacks are rebuilt on every run and hold only controller.
            SuggestionNewScreen(
                onDiscardNavigate = SuggestionNewDiscardNavigate(
                    controller = controller
                ),
                onOpenChat = SuggestionNewOpenChat(
                    controller = controller
                ),
                onBack = SuggestionNewNavigateUp(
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
