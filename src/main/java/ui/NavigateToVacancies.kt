/*
 * Invoking this callable navigates the held controller to the vacancies route through
 * safeNavigate.
 */
package ui

import androidx.navigation.NavHostController
import common.safeNavigate

internal class NavigateToVacancies(private val controller: NavHostController) : () -> Unit {

    override fun invoke() {
        controller.safeNavigate(Screen.Vacancies.route)
    }
}
