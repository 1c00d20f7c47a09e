/*
 * Builds CanteenScreen for a navigation destination and routes its back action to
 * controller.navigateUp through CanteenNavigateUp.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.ui.overview.CanteenScreen

class CanteenContent(
    private val controller: NavHostController,
) {

    @Composable
    operator fun invoke() {
        CanteenScreen(onBack = CanteenNavigateUp(controller))
    }
}
