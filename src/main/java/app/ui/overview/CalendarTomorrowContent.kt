/*
 * Builds tomorrow's part of the overview calendar the same way as today's: the tomorrow headline
 * with its date and a divider, then the day's shift and events, or an empty view when no day is
 * given.
 */
package app.ui.overview

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import core.calendar.CalendarDay
import core.news.NewsId
import java.time.LocalDate
import sk.tormefen.emp.app.R
import ui.common.KiaDivider

@Composable
internal fun ColumnScope.CalendarTomorrowContent(
    tomorrowDate: LocalDate,
    tomorrow: CalendarDay?,
    onEvent: (NewsId) -> Unit,
    onCalendar: () -> Unit,
) {
    CalendarDayHeadline(
        dayText = stringResource(id = R.string.overview_calendar_tomorrow),
        date = tomorrowDate,
    )
    KiaDivider()
    // Both branches pass onCalendar, so the calendar link is there either way, but onEvent is
    // handed on only when a day exists.
    if (tomorrow != null) {
        CalendarDayShiftAndEvents(
            day = tomorrow,
            onEvent = onEvent,
            onCalendar = onCalendar,
        )
    } else {
        CalendarDayEmpty(
            onCalendar = onCalendar,
        )
    }
}
