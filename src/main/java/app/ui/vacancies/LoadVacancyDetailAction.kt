/*
 * Action that, when invoked, sends a message requesting one vacancy's detail.
 */
package app.ui.vacancies

import app.core.vacancies.VacancyId
import app.core.vacancies.VacancyMsg
import app.send

class LoadVacancyDetailAction(private val vacancyId: VacancyId) : () -> Unit {
    override fun invoke() = send(VacancyMsg.GetVacancyDetail(vacancyId))
}
