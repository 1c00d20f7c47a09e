/*
 * Shows the news screen, wiring item taps to the news detail route and back to navigating up the
 * controller's stack.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import ui.news.NewsScreen

class NewsDestinationContent(private val controller: NavHostController) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        NewsScreen(
            onDetail = NewsOpenNewsDetail(controller = controller),
            onBack = NewsNavigateUp(controller = controller),
        )
    }
}
