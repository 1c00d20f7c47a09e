/*
 * Shows the FAQ list of one category, taken from the required "id" argument. Selecting an FAQ
 * navigates to its detail screen, and back navigates up.
 */
package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.faq.FaqCategoryId
import app.ui.faq.FaqsScreen
import common.safeNavigate

internal class FaqCategoryRoute(
    private val controller: NavHostController,
) {
    @Composable
    fun AnimatedVisibilityScope.invoke(backStackEntry: NavBackStackEntry) {

        // A missing id argument makes checkNotNull throw IllegalStateException before any screen
        // content is composed.
        val id = checkNotNull(backStackEntry.arguments?.getString("id"))
            .let { FaqCategoryId(it) }

        SystemBarsColoredScreen(false) {
            FaqsScreen(
                categoryId = id,
                onFaqSelected = { faqId ->
                    controller.safeNavigate(Screen.FaqDetail(faqId))
                },
                onBack = {
                    controller.navigateUp()
                },
            )
        }
    }
}
