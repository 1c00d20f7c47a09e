/*
 * Holds one date's optional time, shift, rotation and holiday name, plus its events.
 */
package core.calendar

import common.Text
import java.time.LocalDate

data class CalendarDay(
    val date: LocalDate,
    val time: Text?,
    val shift: WorkShift?,
    val events: List<CalendarEvent>,
    val rotation: String?,
    val holidayName: String? = null
)
