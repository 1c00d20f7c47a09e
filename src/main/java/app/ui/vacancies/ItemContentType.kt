/*
 * Maps a list index to the content type of the vacancy there.
 */
package app.ui.vacancies

import app.core.vacancies.Vacancy

internal val ItemContentType:
	(contentTypeOfVacancy: (Vacancy) -> Nothing?, List<Vacancy>) -> (Int) -> Nothing? =
	{ contentTypeOfVacancy, items ->
		{ contentTypeOfVacancy(items[it]) }
	}
