/*
 * Lists the benefits of one category, read from the entry's "id" argument, inside system bars
 * without dark icons. Choosing a benefit navigates to Screen.BenefitDetail, and back calls
 * navigateUp.
 */
package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.benefits.BenefitCategoryId
import app.ui.benefits.BenefitsScreen
import common.safeNavigate

internal class BenefitsRoute(private val controller: NavHostController) {

    @Composable
    fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // The argument must be present, because checkNotNull throws IllegalStateException during
        // composition when it is null.
        val benefitCategoryId = BenefitCategoryId(checkNotNull(entry.arguments?.getString("id")))
        SystemBarsColoredScreen(hasDarkIcons = false) {
            BenefitsScreen(
                categoryId = benefitCategoryId,
                onBenefitSelected = { controller.safeNavigate(Screen.BenefitDetail(it)) },
                onBack = { controller.navigateUp() }
            )
        }
    }
}
