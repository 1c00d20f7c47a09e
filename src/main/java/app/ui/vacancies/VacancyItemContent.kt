package app.ui.vacancies

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.core.vacancies.Vacancy
import app.core.vacancies.VacancyId
import common.core.rem

// Each row binds the selection callback to the id of its vacancy
internal fun VacancyItemContent(
	items: List<Vacancy>,
	onVacancySelect: (VacancyId) -> Unit
): @Composable LazyItemScope.(Int) -> Unit =
	{ index: Int ->
		val vacancy = items[index]

		VacancyItem(vacancy = vacancy, onVacancySelect = onVacancySelect % vacancy.id)
	}
