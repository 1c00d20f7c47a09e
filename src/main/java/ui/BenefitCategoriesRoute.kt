/*
 * Renders the benefit categories screen for a navigation destination inside system bars without
 * dark icons. Picking a category navigates to Screen.Benefits for that category, and back calls
 * navigateUp on the shared controller.
 */
package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.benefits.BenefitsCategoriesScreen
import common.safeNavigate

internal class BenefitCategoriesRoute(
    private val context: Context,
    private val controller: NavHostController
) {

    @Composable
    fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // Runs on each composition of this route, before the screen content is drawn.
        resetDeeplinkUri(context)
        SystemBarsColoredScreen(hasDarkIcons = false) {
            BenefitsCategoriesScreen(
                onCategorySelected = { controller.safeNavigate(Screen.Benefits(it)) },
                onBack = { controller.navigateUp() }
            )
        }
    }
}
