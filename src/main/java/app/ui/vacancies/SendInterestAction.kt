/*
 * Action that sends the stored vacancy's id and interest flag as a SendInterest message.
 */
package app.ui.vacancies

import app.core.vacancies.VacancyDetail
import app.core.vacancies.VacancyMsg
import app.send

class SendInterestAction(private val vacancy: VacancyDetail, private val hasInterest: Boolean) : () -> Unit {
    override fun invoke() = send(VacancyMsg.SendInterest(vacancy.id, hasInterest))
}
