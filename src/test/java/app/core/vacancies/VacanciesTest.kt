/*
 * Checks that sending interest in vacancy v1 updates its detail at once, survives a reload of both
 * the detail and the list, and can be withdrawn. On a detail, hasInterest is itself wrapped in
 * Content, while a list entry holds a plain Boolean.
 */
package app.core.vacancies

import app.appState
import app.send
import common.core.Content
import common.core.getContentOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.AppTest

class VacanciesTest : AppTest() {
    private val id = VacancyId("v1")
    private fun detail() = appState.value().vacancyDetails[id].getContentOrNull()

    @Test
    fun interestIsSentAndComesBackOnReload() {
        logIn()
        send(VacancyMsg.GetVacancyDetail(id))
        waitForState { it.vacancyDetails[id] is Content }
        assertEquals(Content(false), detail()!!.hasInterest)

        send(VacancyMsg.SendInterest(id, true))
        waitForState { detail()?.hasInterest == Content(true) }
        send(VacancyMsg.GetVacancyDetail(id))
        send(VacancyMsg.GetVacancies)
        // Waits until the list is loaded and the detail's Content has no pending update, so both
        // values come from the reload rather than the earlier state.
        waitForState { it.vacancies is Content && (it.vacancyDetails[id] as? Content)?.update == null }
        assertEquals(Content(true), detail()!!.hasInterest)
        assertEquals(true, appState.value().vacancies.getContentOrNull()!!.data.single { it.id == id }.hasInterest)

        send(VacancyMsg.SendInterest(id, false))
        waitForState { detail()?.hasInterest == Content(false) }
    }
}
