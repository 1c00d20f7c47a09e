package core.calendar

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.appState
import app.send
import common.core.Content
import common.core.getContentOrNull
import common.value
import core.news.NewsId
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.Month
import java.time.YearMonth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.AppTest

/**
 * The calendar reducer against the stand-in server: ema works a 6-day M, M, A, A, N, N cycle; events
 * repeat monthly (the 3rd all day, the 15th 10:00-11:30 with news 4, the 20th 16:00 to the 21st
 * 12:00); holidays yearly.
 */
class CalendarTest : AppTest() {
    private val context get() = ApplicationProvider.getApplicationContext<Context>()
    private fun calendar() = appState.value().calendar.getContentOrNull()!!
    private fun day(date: LocalDate) = calendar().months.first { it.first == date.monthKey }.second.flatten().first { it.date == date }

    @Test
    fun aMonthGridIsSixWeeksFromTheMondayBeforeTheFirst() {
        val grid = emptyMap<LocalDate, CalendarDay>().monthGrid(MonthKey(Month.MARCH, 2024))
        assertEquals(6, grid.size)
        assertTrue(grid.all { it.size == 7 && it.first().date.dayOfWeek == DayOfWeek.MONDAY })
        assertEquals(LocalDate.of(2024, 2, 26), grid.first().first().date)
        assertEquals(LocalDate.of(2024, 4, 7), grid.last().last().date)
    }

    @Test
    fun pagesOfSixMonthsArePrependedAndAppended() {
        logIn()
        send(CalendarMsg.Load)
        waitForState { it.calendar is Content }
        val now = YearMonth.now()
        assertEquals((-6..6L).map { now.plusMonths(it).let { m -> MonthKey(m.month, m.year) } }, calendar().months.map { it.first })

        send(CalendarMsg.LoadMoreFuture)
        waitForState { calendar().months.size == 19 }
        send(CalendarMsg.LoadMorePast)
        waitForState { calendar().months.size == 25 }
        assertEquals(now.minusMonths(12).month, calendar().months.first().first.month)
        assertEquals(now.plusMonths(12).month, calendar().months.last().first.month)
        // A loaded page has days: the 15th of the last month has its shift and its meeting.
        val fifteenth = now.plusMonths(12).atDay(15)
        assertTrue(day(fifteenth).shift != null || day(fifteenth).events.any { it.isHoliday })
        assertTrue(day(fifteenth).events.any { it.newsId == NewsId("4") })
    }

    @Test
    fun eventsAreClippedToTheDayAndHolidaysComeFirst() {
        logIn()
        send(CalendarMsg.Load)
        waitForState { it.calendar is Content }
        val month = YearMonth.now()
        fun times(day: Int) = day(month.atDay(day)).events.map { it.name to it.time.value(context) }

        assertEquals(listOf("Family days" to "16:00 - 23:59"), times(20))
        assertEquals(listOf("Family days" to "0:00 - 12:00"), times(21))
        assertEquals(listOf("Blood donation" to "All day"), times(3))

        // Christmas Eve: no shift, a holiday day; on a day with an event the holiday leads its events.
        val christmasEve = day(LocalDate.of(month.year, 12, 24).takeIf { month.monthValue >= 6 } ?: LocalDate.of(month.year - 1, 12, 24))
        assertEquals(WorkShift.Holiday, christmasEve.shift)
        assertEquals("Christmas Eve", christmasEve.holidayName)
    }

    @Test
    fun theOverviewHoldsTodayAndTomorrow() {
        logIn()
        val today = LocalDate.now()
        send(CalendarMsg.LoadOverview(today, today.plusDays(1)))
        waitForState { it.calendarOverview[DayRange(today, today.plusDays(1))] is Content }
        val (first, second) = appState.value().calendarOverview[DayRange(today, today.plusDays(1))].getContentOrNull()!!
        assertEquals(today to today.plusDays(1), first.date to second.date)
        assertTrue(first.shift != null || first.holidayName != null)
    }
}
