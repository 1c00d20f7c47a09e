/*
 * Tests the home overview after a log-in. open() launches the default route and returns the
 * scenario once the newest headline shows. Tests tap the overview's cards, headers, service rows,
 * heart and canteen entry. They check where each one leads through screen text, the app state,
 * started activities or the URL loaded in a WebView. One test seeds the private app state with a
 * failed calendar load before launch to check the retry path.
 */
package ui.overview

import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import app.appState
import app.privateAppState
import common.core.ApiError
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import core.calendar.CalendarMsg
import core.calendar.DayRange
import core.news.NewsId
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.StubServer
import testing.Users

class OverviewTest : AppTest() {
    private val latest = "New paint shop line starts trial runs"

    private fun open() = run { logIn(); launch().also { waitForText(latest) } }

    @Test
    fun showsTheLatestNewsTodaysShiftAndTheLastPayslipAndOpensThem() {
        open()
        waitForText("Today")
        // The calendar card's shift line, matched as part of a longer text.
        waitForText("shift", substring = true)
        // ema's newest payslip; without the wallet consent it opens the consent dialog first.
        compose.onNodeWithText("February 2025").performScrollTo().performClick()
        waitForText("Not now")
        // Dismissing the consent dialog returns to the overview, where the newest headline then
        // opens its detail.
        compose.onNodeWithText("Not now").performClick()
        compose.onAllNodesWithText(latest).onFirst().performScrollTo().performClick()
        waitForText("Trial runs on line two")
    }

    @Test
    fun theHeadersAndServiceRowsLeadOn() {
        val scenario = open()
        waitForText("Today")
        compose.onNodeWithText("All news").performClick()
        waitForText("Favorites")
        // Back returns to the overview before the next header or row is tried.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        val today = LocalDate.now()
        // The month and year header opens the calendar on today's day header.
        compose.onNodeWithText("${today.month.getDisplayName(TextStyle.FULL, Locale.ENGLISH)} ${today.year}").performClick()
        waitForText("${today.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.ENGLISH)}, ${today.dayOfMonth}. ${today.month.getDisplayName(TextStyle.FULL, Locale.ENGLISH)}")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        mapOf(
            "Bus tickets" to "https://example.com/bus-tickets",
            "UP card" to "https://play.google.com/store/apps/details?id=sk.upsk.slovensko",
        ).forEach { (row, url) ->
            compose.onNodeWithText(row).performScrollTo().performClick()
            // Each row starts an activity whose data is that row's URL.
            scenario.onActivity { assertEquals(url, shadowOf(it).nextStartedActivity.dataString) }
        }
    }

    @Test
    fun theTaxRowShowsWhileTheConsentCanChangeAndOpensTheWallet() {
        // The tax row is checked with the user who has a PIN, and tapping it asks for that PIN.
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        launch()
        val row = "Attention: decide on your annual tax settlement"
        waitForText(row)
        compose.onNodeWithText(row).performScrollTo().performClick()
        waitForText("Enter your PIN")
    }

    @Test
    fun theHeartTogglesTheFavouriteOnTheServer() {
        open()
        compose.onNode(hasClickAction() and hasAnyAncestor(hasText(latest))).performClick()
        // The first tap marks the newest news as a favourite and the second tap removes it; both
        // changes are checked in the app state.
        waitForState { it.favoriteNews[NewsId("1")] == true }
        compose.onNode(hasClickAction() and hasAnyAncestor(hasText(latest))).performClick()
        waitForState { it.favoriteNews[NewsId("1")] == false }
    }

    @Test
    fun theCanteenShowsThePageOfItsUrl() {
        val scenario = open()
        waitForText("Today") // the calendar card above has its final height
        compose.onNodeWithText("Canteen menu").performScrollTo()
        compose.onNodeWithText("Canteen menu").performClick()
        // The screen itself asks for the URL, so the app's frames must run meanwhile.
        compose.waitUntil(15_000) { appState.value().canteenUrl is Content }
        var loaded: String? = null
        compose.waitUntil(15_000) {
            scenario.onActivity { activity ->
                val views = generateSequence(listOf<View>(activity.window.decorView)) { level ->
                    level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
                }.flatten()
                // Reads the last URL loaded by the first WebView found, or null while none has
                // loaded.
                loaded = views.filterIsInstance<WebView>().firstOrNull()?.let { shadowOf(it).lastLoadedUrl }
            }
            // The tree is searched again on each poll until a URL turns up.
            loaded != null
        }
        // The canteen page must come from the stub server's host and port.
        assertEquals("http://${System.getProperty("mockdog.ip")}:${StubServer.PORT}/canteen/menu.html", loaded)
    }

    @Test
    fun aFailedCalendarCardLoadsAgainOnRetry() {
        val today = LocalDate.now()
        val range = DayRange(today, today.plusDays(1))
        logIn()
        // A no-connection failure for the calendar message covering today and tomorrow.
        val failure = Failure(ErrorWithMsg(CalendarMsg.LoadOverview(today, today.plusDays(1)), ApiError.NoConnection("offline")))
        // Stored before launch, so the calendar card first renders this failure instead of
        // loading.
        privateAppState.update({ it.copy(calendarOverview = mapOf(range to failure)) }, { true })
        launch()
        waitForText("Check your internet connection", substring = true)
        // Tapping the error message retries the load, and the range then holds Content.
        compose.onAllNodesWithText("Check your internet connection", substring = true).onFirst().performClick()
        waitForState { it.calendarOverview[range] is Content }
        waitForText("Today")
    }
}
