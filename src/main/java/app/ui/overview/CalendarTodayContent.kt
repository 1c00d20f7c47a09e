/*
 * Renders the today part of the overview calendar: a headline with the given date and a divider,
 * followed by the day's shift and events or an empty placeholder.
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
internal fun ColumnScope.CalendarTodayContent(
    todayDate: LocalDate,
    today: CalendarDay?,
    onEvent: (NewsId) -> Unit,
    onCalendar: () -> Unit,
) {
    CalendarDayHeadline(
        dayText = stringResource(id = R.string.overview_calendar_today),
        date = todayDate,
    )
    KiaDivider()
    // With a null day only the empty view is shown; it still receives onCalendar, while onEvent
    // goes unused.
    if (today != null) {
        CalendarDayShiftAndEvents(
            day = today,
            onEvent = onEvent,
            onCalendar = onCalendar,
        )
    } else {
        CalendarDayEmpty(
            onCalendar = onCalendar,
        )
    }
}
