/*
 * Start and end dates; nothing here checks that start precedes end.
 */
package core.calendar

import java.time.LocalDate

data class DayRange(val start: LocalDate, val end: LocalDate)
