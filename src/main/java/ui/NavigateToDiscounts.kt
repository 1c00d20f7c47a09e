/*
 * Invoking this callable navigates the held controller to the discounts route through
 * safeNavigate.
 */
package ui

import androidx.navigation.NavHostController
import common.safeNavigate

internal class NavigateToDiscounts(private val controller: NavHostController) : () -> Unit {

    override fun invoke() {
        controller.safeNavigate(Screen.Discounts.route)
    }
}
