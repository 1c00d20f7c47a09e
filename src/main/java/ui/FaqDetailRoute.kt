/*
 * Shows a single FAQ identified by the required "id" argument and navigates up on back.
 */
package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.faq.FaqId
import app.ui.faq.FaqDetailScreen

internal class FaqDetailRoute(
    private val controller: NavHostController,
) {

    @Composable
    fun AnimatedVisibilityScope.invoke(backStackEntry: NavBackStackEntry) {
        // A missing id argument makes checkNotNull throw IllegalStateException before
        // FaqDetailScreen is composed.
        val id = checkNotNull(backStackEntry.arguments?.getString("id"))
            .let { FaqId(it) }
        SystemBarsColoredScreen(false) {
            FaqDetailScreen(
                faqId = id,
                onBack = { controller.navigateUp() },
            )
        }
    }

}
