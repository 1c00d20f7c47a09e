/*
 * Drives the calendar screen after a log-in. open() launches the calendar route and returns its
 * scenario once today's day header shows. Each test then taps days, events, the Today action or
 * the legend and waits for the text that results. header() rebuilds the English day header the
 * screen shows, so a test can wait for the heading of any date.
 */
package ui.calendar

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToKey
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import org.junit.Test
import testing.AppTest

class CalendarScreenTest : AppTest() {
    private val today = LocalDate.now()
    /**
     * Gives the weekday, the day number with a dot, then the month, all in English. A Friday the
     * 5th of March gives "Friday, 5. March".
     */
    private fun LocalDate.header() =
        "${dayOfWeek.getDisplayName(TextStyle.FULL, Locale.ENGLISH)}, $dayOfMonth. ${month.getDisplayName(TextStyle.FULL, Locale.ENGLISH)}"

    /**
     * run returns the launched scenario, so a test can later press back on its activity.
     */
    private fun open() = run {
        logIn()
        launch("calendar").also { waitForText(today.header()) }
    }

    @Test
    fun aDaysEventOpensItsNews() {
        open()
        // The month and year title must show before a day cell is tapped.
        waitForText("${today.month.getDisplayName(TextStyle.FULL, Locale.ENGLISH)} ${today.year}")
        compose.onNodeWithText("15").performClick()
        // Tapping day 15 moves the selection, so that day's header replaces today's.
        waitForText(today.withDayOfMonth(15).header())
        compose.onNodeWithText("Works council meeting").performClick()
        waitForText("The works council meets every month", substring = true)
    }

    @Test
    fun aHolidayShowsInItsDayAndTodayGoesBack() {
        open()
        // Christmas Eve is always among the loaded months (six back, six ahead).
        val eve = LocalDate.of(if (today.monthValue >= 6) today.year else today.year - 1, 12, 24)
        // The scroll key is the year times 100 plus 11, so a December 24 in 2024 scrolls to key
        // 202411.
        compose.onNode(hasScrollToKeyAction()).performScrollToKey(eve.year * 100 + 11)
        compose.onNodeWithText("24").performClick()
        waitForText("Christmas Eve")
        waitForText("Public holiday")
        compose.onNodeWithText("Today").performClick()
        // Today brings the selection back to the current day's header.
        waitForText(today.header())
    }

    @Test
    fun backClosesTheLegendBeforeTheScreen() {
        val scenario = open()
        // The clickable node next to today's header opens the legend.
        compose.onNode(hasClickAction() and hasAnySibling(hasText(today.header()))).performClick()
        compose.waitUntil(15_000) { compose.onNodeWithText("Legend").isDisplayed() }
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitUntil(15_000) { !compose.onNodeWithText("Legend").isDisplayed() }
        // The header still shows, so back closed only the legend and left the screen open.
        compose.onNodeWithText(today.header()).assertIsDisplayed()
    }
}
