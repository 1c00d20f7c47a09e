/*
 * Calendar messages: initial load, loading further past or future, and an overview carrying two
 * dates.
 */
package core.calendar

import common.core.BaseMsg
import java.time.LocalDate

sealed interface CalendarMsg : BaseMsg {
    object Load : CalendarMsg
    object LoadMorePast : CalendarMsg
    object LoadMoreFuture : CalendarMsg
    data class LoadOverview(val today: LocalDate, val tomorrow: LocalDate) : CalendarMsg
}
