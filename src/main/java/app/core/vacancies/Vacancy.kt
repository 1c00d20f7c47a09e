/*
 * Summary of one vacancy; category, start date and salary are Text, not raw strings.
 */
package app.core.vacancies

import common.Text

data class Vacancy(
  val id: VacancyId,
  val name: String,
  val category: Text,
  val startDate: Text,
  val salary: Text,
  val isInternal: Boolean,
  val hasInterest: Boolean,
)
