/*
 * Renders the overview screen's calendar section: a header for the current month, then one card
 * for each of two days showing the work shift and events, or a loading, failure or empty state.
 * OverviewCalendar takes a date range paired with a nullable load state and crossfades between the
 * states; a null state sends CalendarMsg.LoadOverview, and a failure card sends it again on tap.
 * Each content card combines CalendarDayHeadline with either CalendarDayEmpty or
 * CalendarDayShiftAndEvents, which draws the shift block and event rows. Taps go back out through
 * onEvent (with a NewsId) or onCalendar, and the previews build sample CalendarDay values with
 * local helpers.
 */
package app.ui.overview

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.send
import common.C
import common.days
import common.text
import common.core.ApiError
import ui.common.message
import common.EffectSend
import common.T
import common.format
import common.months
import common.value
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading

import core.calendar.CalendarDay
import core.calendar.CalendarEvent
import core.calendar.CalendarMsg
import core.calendar.DayRange
import core.calendar.WorkShift
import core.news.NewsId

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.Locale

import sk.tormefen.emp.app.R

import ui.common.KiaDivider
import ui.common.KiaLoading
import ui.overview.CategoryHeader
import ui.overview.OverviewBaseCard
import ui.theme.KiaTheme

@Composable
fun OverviewCalendar(
    modifier: Modifier = Modifier,
    calendarState: Pair<DayRange, GrState<ErrorWithMsg, Pair<CalendarDay, CalendarDay>>?>,
    onEvent: (NewsId) -> Unit,
    onCalendar: () -> Unit
) {
    // The range's start and end are treated as the first and second card's dates; nothing here
    // checks that they are consecutive days.
    val (today, tomorrow) = calendarState.first.start to calendarState.first.end

    // The subtitle comes from LocalDate.now(), not from the range, indexing the months resource
    // array by Month ordinal (January is 0), e.g. June 2024 reads as the June string followed by
    // 2024.
    CategoryHeader(
        modifier,
        stringResource(R.string.overview_calendar),
        LocalDate.now().let { "${stringResource(months[it.month.ordinal])} ${it.year}" },
        onClick = onCalendar
    )

    Box(modifier = Modifier.padding(horizontal = 16.dp)) {

        // Crossfade is keyed on the state object, so every new state instance animates in place of
        // the previous one.
        Crossfade(calendarState.second) { state ->
            when (state) {
                is Loading -> KiaLoading(Modifier.fillMaxWidth())
                is Failure -> OverviewBaseCard {
                    // The text joins the error's localized message with the network hint. The
                    // retry request's end date is computed as today plus one day rather than taken
                    // from the range end.
                    CalendarDayFailure(
                        text = state.value.message(LocalContext.current) + ".\n" + stringResource(R.string.calendar_error_network),
                        onRetry = { send(CalendarMsg.LoadOverview(today, today.plusDays(1))) }
                    )
                }
                is Content -> Column(
                    Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The content is a pair of days in the same order as the range: first for
                    // today, second for tomorrow.
                    val (todayContent, tomorrowContent) = state.value

                    OverviewBaseCard {
                        CalendarDayHeadline(modifier = Modifier, dayText = today.toRelativeDay, date = today)
                        // A day counts as empty only when it has no shift and no events. A
                        // holidayName is only drawn inside the shift block, so a day with a
                        // holiday name but no shift still shows the empty row.
                        if (todayContent.shift == null && todayContent.events.isEmpty()) {
                            CalendarDayEmpty(onCalendar = onCalendar)
                        } else {
                            CalendarDayShiftAndEvents(todayContent, onEvent, onCalendar)
                        }
                    }

                    OverviewBaseCard {
                        CalendarDayHeadline(modifier = Modifier, dayText = tomorrow.toRelativeDay, date = tomorrow)
                        if (tomorrowContent.shift == null && tomorrowContent.events.isEmpty()) {
                            CalendarDayEmpty(onCalendar = onCalendar)
                        } else {
                            CalendarDayShiftAndEvents(tomorrowContent, onEvent, onCalendar)
                        }
                    }
                }
                // A null state sends LoadOverview for the displayed range through EffectSend;
                // other state subtypes fall through to the empty else branch and draw nothing.
                null -> EffectSend(CalendarMsg.LoadOverview(today, tomorrow))
                else -> {}
            }
        }
    }
}

@Composable
internal fun CalendarDayHeadline(modifier: Modifier = Modifier, dayText: String, date: LocalDate) {
    // The weighted label takes all remaining width, pushing the formatted date to the row's end.
    Row(modifier.padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            modifier = Modifier.weight(1.0f),
            text = dayText,
            fontWeight = FontWeight.Bold,
            style = T.body1
        )

        // Only the first character is capitalised, and Locale.ROOT keeps that casing independent
        // of the device locale.
        Text(
            text = date.format("EEEE, d. MMM").replaceFirstChar { it.uppercase(Locale.ROOT) },
            color = LocalContentColor.current.copy(alpha = 0.6f),
            style = T.body2
        )
    }
}

@Composable
internal fun ColumnScope.CalendarDayShiftAndEvents(
    day: CalendarDay,
    onEvent: (NewsId) -> Unit,
    onCalendar: () -> Unit
) {
    // Rotation, holiday name and shift time are drawn only as part of the shift block, so without
    // a shift none of them appear.
    day.shift
        ?.let {
            CalendarDayShift(
                shift = it,
                shiftTime = day.time?.let { it.value(LocalContext.current) },
                rotation = day.rotation,
                holidayName = day.holidayName,
                onShift = onCalendar
            )

            // This divider is drawn after the shift block whether or not events follow.
            KiaDivider(Modifier.padding(start = 16.dp))
        }

    day.events
        .forEachIndexed { index, event ->
            CalendarDayEvent(event = event, onEvent = onEvent, onCalendar = onCalendar)
            // Dividers go only between events: three events give two dividers, and a single event
            // gets none.
            if (index != day.events.lastIndex) {
                KiaDivider(Modifier.padding(start = 16.dp))
            }
        }
}

@Composable
private fun CalendarDayShift(
    modifier: Modifier = Modifier,
    shift: WorkShift,
    shiftTime: String?,
    rotation: String?,
    holidayName: String?,
    onShift: () -> Unit
) {
    // clickable comes before padding, so the touch target includes the 16dp padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onShift() }
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Weight and single-line ellipsis keep the shift icon visible however long the title
            // is.
            Text(
                text = stringResource(shift.title),
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = T.body1
            )

            // Color.Unspecified leaves the drawable's own colours untouched.
            Icon(
                painter = painterResource(shift.icon),
                contentDescription = "",
                tint = Color.Unspecified
            )
        }

        // Lines stack in a fixed order: holiday name in bold, then rotation, then the dimmed shift
        // time.
        holidayName?.let {
            Text(
                text = it,
                fontWeight = FontWeight.Bold,
                style = T.body1
            )
        }

        rotation?.let {
            Text(
                text = it,
                style = T.body1
            )
        }

        shiftTime?.let {
            Text(
                text = it,
                color = LocalContentColor.current.copy(alpha = 0.6f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = T.body2
            )
        }
    }
}

@Composable
private fun CalendarDayEvent(
    modifier: Modifier = Modifier,
    event: CalendarEvent,
    onEvent: (NewsId) -> Unit,
    onCalendar: () -> Unit
) {
    Row(
        modifier
            .fillMaxWidth()
            .clickable(onClick = { event.newsId?.let(onEvent) ?: onCalendar() })
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Holiday events get an extra header row with the holiday label and icon above the
            // name.
            if (event.isHoliday) {
                Row(
                    Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Text(
                        text = stringResource(R.string.calendar_holiday),
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = T.body1
                    )

                    Icon(
                        painter = painterResource(R.drawable.ic_holiday),
                        contentDescription = "",
                        tint = Color.Unspecified
                    )
                }
            }

            Text(
                text = event.name,
                fontWeight = if (event.isHoliday) FontWeight.Bold else null,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = T.body1
            )

            Text(
                text = event.time.value(LocalContext.current),
                color = LocalContentColor.current.copy(alpha = 0.6f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = T.body2
            )
        }

        // The chevron appears exactly when a tap leads to a news item, matching the click branch
        // above.
        event.newsId?.let {
            Icon(
                modifier = modifier.size(16.dp),
                painter = painterResource(R.drawable.ic_chevron_right),
                contentDescription = "",
                tint = LocalContentColor.current.copy(alpha = 0.4f)
            )
        }
    }
}

@Composable
internal fun CalendarDayFailure(modifier: Modifier = Modifier, text: String, onRetry: () -> Unit) {
    // The whole row, text and reload icon, is one tap target that calls onRetry.
    Row(
        modifier = modifier
            .clickable { onRetry() }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Two lines are allowed so the message and the appended network hint can both show before
        // ellipsis.
        Text(
            modifier = Modifier.weight(1f).padding(end = 16.dp),
            text = text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = T.body1
        )

        Icon(painter = painterResource(R.drawable.ic_reload), contentDescription = "", tint = C.primary.copy(alpha = 0.4f))
    }
}

@Composable
internal fun CalendarDayEmpty(modifier: Modifier = Modifier, onCalendar: () -> Unit) {
    // Tapping the empty message opens the full calendar through onCalendar.
    Row(modifier.clickable { onCalendar() }.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            modifier = Modifier.weight(1.0f),
            text = stringResource(R.string.overview_calendar_empty),
            style = T.body1
        )
    }
}

/**
 * "Today" and "Tomorrow" for those two dates, else the day of the week.
 */
internal val LocalDate.toRelativeDay: String
    /**
     * Both comparisons call LocalDate.now() on each read. If today is Monday the 3rd, the 4th
     * gives the tomorrow string and Thursday the 6th gives days[3], since DayOfWeek ordinals start
     * at Monday = 0.
     */
    @Composable get() = when (this) {
        LocalDate.now() -> stringResource(R.string.overview_calendar_today)
        LocalDate.now().plusDays(1) -> stringResource(R.string.overview_calendar_tomorrow)
        else -> stringResource(days[dayOfWeek.ordinal])
    }

/**
 * Both dates come from the system default clock and zone; tomorrow is always exactly one day after
 * today.
 */
fun getOverviewDates(): Pair<LocalDate, LocalDate> {
    val today = LocalDate.now()
    val tomorrow = today.plusDays(1)

    return today to tomorrow
}

/**
 * The preview fills both cards: today with a shift and one linked event, tomorrow with a shift, a
 * 06:00–14:00 time and two linked events.
 */
@Preview
@Composable
fun OverviewCalendarPreview() = KiaTheme {
    Column {
        OverviewCalendar(
            calendarState = LocalDate.now().let { DayRange(it, it.plusDays(1)) } to Content(
                day(
                    shift = WorkShift.Morning8,
                    rotation = "M (E)",
                    events = listOf(
                        CalendarEvent("Vnútropodnikové školenie (celodenné)", text(LocalDateTime.now().toString()), "123".asNewsId, isHoliday = false)
                    )
                ) to day(
                    shift = WorkShift.Night8,
                    rotation = "N",
                    time = time,
                    events = listOf(
                        CalendarEvent("Vnútropodnikové školenie", text(LocalDateTime.now().plusDays(1).withHour(11).toString()), "234".asNewsId, isHoliday = false),
                        CalendarEvent("Spoločné posedenie", text(LocalDateTime.now().plusDays(1).withHour(18).toString()), "345".asNewsId, isHoliday = false)
                    )
                )
            ),
            onEvent = {},
            onCalendar = {}
        )
    }
}

/**
 * The second day has no shift and no events, so its card shows the empty row. Today's event has no
 * newsId, so it draws no chevron and a tap opens the calendar.
 */
@Preview
@Composable
fun OverviewCalendarEmptyPreview() = KiaTheme {
    Column {
        OverviewCalendar(
            calendarState = LocalDate.now().let { DayRange(it, it.plusDays(1)) } to Content(
                day(
                    shift = WorkShift.Morning8,
                    rotation = "M (E)",
                    events = listOf(
                        CalendarEvent("Vnútropodnikové školenie (celodenné)", text(LocalDateTime.now().toString()), null, isHoliday = false)
                    )
                ) to day(
                    shift = null,
                    rotation = null,
                    time = null,
                    events = listOf()
                )
            ),
            onEvent = {},
            onCalendar = {}
        )
    }
}

/**
 * Today's first event is a holiday and gets the holiday header. Tomorrow's holidayName shows
 * inside its shift block because that day also has a shift.
 */
@Preview
@Composable
fun OverviewCalendarHolidayPreview() = KiaTheme {
    Column {
        OverviewCalendar(
            calendarState = LocalDate.now().let { DayRange(it, it.plusDays(1)) } to Content(
                day(
                    shift = WorkShift.Morning8,
                    rotation = "M (E)",
                    events = listOf(
                        CalendarEvent("Prvý Váno", text(LocalDateTime.now().toString()), null, isHoliday = true),
                        CalendarEvent("Vnútropodnikové školenie (celodenné)", text(LocalDateTime.now().toString()), "123".asNewsId, isHoliday = false)
                    )
                ) to day(
                    shift = WorkShift.Night8,
                    rotation = "N (E)",
                    time = time,
                    holidayName = "Months 23",
                    events = listOf()
                )
            ),
            onEvent = {},
            onCalendar = {}
        )
    }
}

/**
 * The Failure state's message is followed by the network hint in a card that can be tapped to
 * retry.
 */
@Preview
@Composable
fun OverviewCalendarFailurePreview() = KiaTheme {
    Column {
        OverviewCalendar(
            calendarState = LocalDate.now().let { DayRange(it, it.plusDays(1)) } to Failure(ErrorWithMsg(CalendarMsg.Load, ApiError.Defined("foo", 0))),
            onEvent = {},
            onCalendar = {}
        )
    }
}

/**
 * Wraps a raw string in NewsId for the preview events.
 */
private val String.asNewsId get() = NewsId(this)

/**
 * Every sample day is dated today. A time pair becomes text such as "06:00 - 14:00" through
 * LocalTime.toString, and a null pair leaves the time text null, so no time line is drawn.
 */
private fun day(shift: WorkShift?, rotation: String?, time: Pair<LocalTime?, LocalTime?>? = null, holidayName: String? = null, events: List<CalendarEvent>) =
    CalendarDay(LocalDate.now(), time?.let { text("${it.first} - ${it.second}") }, shift, events, rotation, holidayName)

/**
 * The sample shift runs from 06:00 to 14:00 and is shared by the previews that pass a time.
 */
private val time = LocalTime.of(6, 0) to LocalTime.of(14, 0)
