/*
 * Supplies four fixed composable lambdas that each draw OverviewCalendar with sample data for one
 * result state. Each builds a pair of a DayRange, made by destructuring overviewDates into start
 * and end, and a result that is either Content holding a pair of CalendarDay values or a Failure.
 * Both callbacks are left empty, so the samples react to no input.
 */
package app.ui.overview

import androidx.compose.runtime.Composable
import common.core.ApiError
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.Content
import common.text as textOf
import core.calendar.CalendarDay
import core.calendar.CalendarEvent
import core.calendar.CalendarMsg
import core.calendar.DayRange
import core.calendar.WorkShift
import core.news.NewsId
import java.time.LocalDate
import sk.tormefen.emp.app.R

object ComposableSingletonsOverviewCalendar {

    @JvmField
    val lambda1: @Composable () -> Unit = @Composable {
        // Both days are dated today. The first has no shift type, no on-call text and one event
        // without a news link. The second is a Night8 shift with an on-call string and three
        // events, two of which carry a NewsId.
        OverviewCalendar(state = overviewDates.let { (start, end) ->
            DayRange(start, end)
        } to Content(
            CalendarDay(
                date = LocalDate.now(),
                shift = textOf("16:00 - 23:00"),
                shiftType = null,
                misc = listOf(
                    CalendarEvent("Eventik", textOf("12:00 - 19:00"), null)
                ),
                onCall = null,
            ) to
                    CalendarDay(
                        date = LocalDate.now(),
                        shift = textOf("16:00 - 23:00"),
                        shiftType = WorkShift.Night8,
                        misc = listOf(
                            CalendarEvent("Eventik 1", textOf("12:00 - 19:00"), NewsId("")),
                            CalendarEvent("Eventik 2", textOf("11:00 - 19:00"), null),
                            CalendarEvent("Eventik 3", textOf("10:00 - 19:00"), NewsId("")),
                        ),
                        onCall = "F45 - U939 - C393 - K48",
                    )
        ),
            onNewsClick = {
            }
        ) {
        }
    }

    @JvmField
    val lambda2: @Composable () -> Unit = @Composable {
        // Both days are null inside Content, covering a loaded result with nothing to show for
        // either day.
        OverviewCalendar(state = overviewDates.let { (start, end) ->
            DayRange(start, end)
        } to Content(null to null),
            onNewsClick = {
            }
        ) {
        }
    }

    @JvmField
    val lambda3: @Composable () -> Unit = @Composable {
        // Holiday case: both days use the all-day string resource as shift text, have no events,
        // and set a holiday name.
        OverviewCalendar(state = overviewDates.let { (start, end) ->
            DayRange(start, end)
        } to Content(
            CalendarDay(
                date = LocalDate.now(),
                shift = textOf(R.string.calendar_event_all_day),
                shiftType = WorkShift.Holiday,
                misc = listOf(),
                onCall = null,
                holiday = "Sviatok roka",
            ) to CalendarDay(
                date = LocalDate.now(),
                shift = textOf(R.string.calendar_event_all_day),
                shiftType = WorkShift.Holiday,
                misc = listOf(),
                onCall = null,
                holiday = "Velky Piatok",
            )
        ),
            onNewsClick = {
            }
        ) {
        }
    }

    @JvmField
    val lambda4: @Composable () -> Unit = @Composable {
        // The Failure keeps the LoadOverview message, spanning today to today, together with a
        // defined API error carrying code 404.
        OverviewCalendar(state = overviewDates.let { (start, end) ->
            DayRange(start, end)
        } to Failure(
            ErrorWithMsg(
                CalendarMsg.LoadOverview(from = LocalDate.now(), to = LocalDate.now()),
                ApiError.Defined("Houstone mame problem", 404)
            )
        ),
            onNewsClick = {
            }
        ) {
        }
    }
}
