/*
 * Shows FaqCategoriesScreen and reads nothing from the back-stack entry; the value the screen
 * reports for a chosen category goes through safeNavigate to Screen.Faqs, and the back action pops
 * the controller.
 */
package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.faq.FaqCategoriesScreen
import common.safeNavigate

internal class FaqCategoriesDestination(private val controller: NavHostController) :
    @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        SystemBarsColoredScreen(false) {
            FaqCategoriesScreen({ controller.safeNavigate(Screen.Faqs(it)) }, { controller.navigateUp() })
        }
    }
}
