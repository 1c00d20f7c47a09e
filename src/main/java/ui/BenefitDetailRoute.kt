/*
 * Shows one benefit's detail screen, taking its id from the back stack entry's "id" argument. The
 * screen's gallery action goes to navigation, its web page action goes to the Context, and back
 * goes to navigateUp.
 */
package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.benefits.BenefitId
import app.ui.benefits.BenefitDetailScreen
import common.safeNavigate

internal class BenefitDetailRoute(
    private val context: Context,
    private val controller: NavHostController
) {

    @Composable
    fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // A missing "id" argument makes checkNotNull throw IllegalStateException here, during
        // composition, so no screen is drawn.
        val benefitId = BenefitId(checkNotNull(entry.arguments?.getString("id")))

        resetDeeplinkUri(context = context)

        SystemBarsColoredScreen(hasDarkIcons = false) {
            BenefitDetailScreen(
                benefitId = benefitId,
                onGallery = { controller.safeNavigate(Screen.Gallery(it)) },
                onWebPage = { context.navigateToWeb(it) },
                onBack = { controller.navigateUp() }
            )
        }
    }
}
