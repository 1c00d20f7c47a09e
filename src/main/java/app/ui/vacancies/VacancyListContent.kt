package app.ui.vacancies

import androidx.compose.foundation.lazy.LazyListScope
import ui.common.PagingError
import ui.common.PagingLoading
import app.core.vacancies.Vacancy
import app.core.vacancies.VacancyId
import common.core.Content
import common.core.Paged
import common.pagingItem

/**
 * Row count comes from vacancies, not vacanciesContent, and a null key leaves rows keyed by
 * position; pagingItem then gets next, a loader while the page loads and the error with a retry
 * when it fails.
 */
internal fun VacancyListContent(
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
			{ PagingLoading() },
			{ PagingError(error = it) }
		)
	}
