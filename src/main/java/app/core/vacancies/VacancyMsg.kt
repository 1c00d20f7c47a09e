/*
 * Vacancy messages: load the list, load one detail, or send an interest choice.
 */
package app.core.vacancies

import common.core.BaseMsg

sealed class VacancyMsg : BaseMsg {

  object GetVacancies : VacancyMsg()

  data class GetVacancyDetail(val vacancyId: VacancyId) : VacancyMsg()

  data class SendInterest(val vacancyId: VacancyId, val hasInterest: Boolean) : VacancyMsg()
}
