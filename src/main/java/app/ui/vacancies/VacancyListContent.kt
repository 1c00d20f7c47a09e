package app.ui.vacancies

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.Modifier
import app.core.vacancies.Vacancy
import app.core.vacancies.VacancyId
import common.core.Content
import common.core.Paged
import common.pagingItem

/**
 * Row count comes from vacancies, not vacanciesContent, and a null key leaves rows keyed by
 * position; pagingItem then gets next, a full-width box and a spinner.
 */
private fun VacancyListContent(
	vacancies: List<Vacancy>,
	vacanciesContent: Content<Paged<List<Vacancy>>>,
	onVacancySelect: (VacancyId) -> Unit
): LazyListScope.() -> Unit =
	{
		items(
			vacancies.size,
			null,
			ItemContentType(NoContentType, vacancies),
			VacancyItemContent(vacancies, onVacancySelect)
		)

		pagingItem(
			vacanciesContent.value.next,
			{ Box(Modifier.fillMaxWidth()) },
			{ CircularProgressIndicator() }
		)
	}
