/*
 * Selection callback that opens the VacancyDetail screen for the chosen VacancyId through
 * safeNavigate.
 */
package ui

import androidx.navigation.NavHostController
import app.core.vacancies.VacancyId
import common.safeNavigate

class VacancyOpenDetail(private val controller: NavHostController): (VacancyId) -> Unit {

    override fun invoke(it: VacancyId) {
        controller.safeNavigate(Screen.VacancyDetail(it))
    }
}
