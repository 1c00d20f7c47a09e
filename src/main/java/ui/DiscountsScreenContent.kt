/*
 * Shows the discounts screen with no arguments. A detail click goes to Screen.DiscountDetail
 * through safeNavigate, and back calls navigateUp.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.ui.discount.DiscountScreen
import common.safeNavigate

internal class DiscountsScreenContent(private val controller: NavHostController) {
    @Composable
    fun invoke() {
        DiscountScreen(
            onDetailClick = { controller.safeNavigate(Screen.DiscountDetail(it)) },
            onBack = { controller.navigateUp() }
        )
    }
}
