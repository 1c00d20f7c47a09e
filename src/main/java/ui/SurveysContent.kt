/*
 * Shows the survey screen, opening a survey's web page through the context's navigateToWeb and
 * navigating up on back.
 */
package ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.ui.surveys.SurveyScreen

internal class SurveysContent(
    private val context: Context,
    private val controller: NavHostController,
) {
    /**
     * Takes no NavBackStackEntry, so this screen reads no route arguments.
     */
    @Composable
    operator fun invoke() {
        SurveyScreen(
            onWebPage = { url ->
                context.navigateToWeb(url)
            },
            onBack = {
                controller.navigateUp()
            },
        )
    }
}
