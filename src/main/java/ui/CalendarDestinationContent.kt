/*
 * Shows the Calendar screen, wiring its back action to navigating up and its event action to
 * opening that item's news detail.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import ui.calendar.Calendar

class CalendarDestinationContent(private val controller: NavHostController) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Calendar(
            onBack = CalendarNavigateUp(controller = controller),
            onEvent = CalendarOpenNewsDetail(controller = controller),
        )
    }
}
