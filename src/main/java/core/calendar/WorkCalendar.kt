/*
 * Months paired with rows of days, plus nullable loading state for each direction.
 */
package core.calendar

import common.core.ErrorWithMsg
import common.core.Update

data class WorkCalendar(
    val months: List<Pair<MonthKey, List<List<CalendarDay>>>>,
    val loadingFuture: Update<ErrorWithMsg>?,
    val loadingPast: Update<ErrorWithMsg>?
)
