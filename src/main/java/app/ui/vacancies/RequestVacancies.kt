/*
 * Asks for vacancies by sending a GetVacancies message through the shared send.
 */
package app.ui.vacancies

import app.core.vacancies.VacancyMsg
import app.send

internal val RequestVacancies: () -> Unit = {
	send(VacancyMsg.GetVacancies)
}
