/*
 * Full record of one vacancy: Vacancy's fields plus published date, description, requirements,
 * perks, location and URL.
 */
package app.core.vacancies

import common.Text
import common.core.ErrorWithMsg
import common.core.GrState

data class VacancyDetail(
  val id: VacancyId,
  val name: String,
  val category: Text,
  val startDate: Text,
  val publishedDate: String,
  val salary: Text,
  val description: Text,
  val requirements: Text,
  val perks: Text,
  val location: Text,
  val url: String?,
  val isInternal: Boolean,
  val hasInterest: GrState<ErrorWithMsg, Boolean>?,
)
