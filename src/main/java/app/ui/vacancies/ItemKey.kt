/*
 * Maps a list index to idOfVacancy of the vacancy at that index.
 */
package app.ui.vacancies

import app.core.vacancies.Vacancy
import app.core.vacancies.VacancyId

private val ItemKey: (idOfVacancy: (Vacancy) -> VacancyId, List<Vacancy>) -> (Int) -> Any? =
	{ idOfVacancy, items ->
		{ idOfVacancy(items[it]) }
	}
