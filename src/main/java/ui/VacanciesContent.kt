/*
 * Renders VacanciesScreen on one controller. Selecting a vacancy navigates to its VacancyDetail
 * route, and back calls navigateUp.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.ui.vacancies.VacanciesScreen

class VacanciesContent(private val controller: NavHostController) {

    @Composable
    operator fun invoke() {
        VacanciesScreen(
            onVacancySelect = VacancyOpenDetail(controller),
            onBack = VacanciesNavigateUp(controller),
        )
    }
}
