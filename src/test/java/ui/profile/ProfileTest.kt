/*
 * Checks the profile and its rows. openFromTheOverview launches the app, tracks the scenario in
 * RouteHosts and taps the overview's first clickable. Other tests open a screen's route directly
 * through hosts.open. The tests read the profile's data and tenure and check the mail and
 * notification rows. They also check the row that depends on a PIN, that notification settings
 * survive a new log-in, and that log-out works after confirming.
 */
package ui.profile

import android.content.Intent
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import app.appState
import app.send
import common.core.Content
import core.session.SessionMsg
import java.time.LocalDate
import java.time.Period
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import testing.AppTest
import testing.Users
import ui.RouteHosts
import ui.Screen

class ProfileTest : AppTest() {
    @get:Rule
    val hosts = RouteHosts()

    /** The app's start, then the avatar, the overview toolbar's only clickable, opens the profile. */
    private fun openFromTheOverview() = hosts.track(launch()).also {
        waitForText("Services")
        compose.onAllNodes(hasClickAction()).onFirst().performClick()
    }

    @Test
    fun showsTheProfileAndOpensItsRows() {
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        val app = openFromTheOverview()
        waitForText("Tomáš Vzorový")
        // The workplace, employee number, PIN row, a balance, a date and the app version must all
        // be present.
        listOf("Vzorová lakovňa B", "EMP-1002", "Change PIN", "-1:15", "28.02.2025", "2.9.1")
            .forEach { compose.onNodeWithText(it).assertExists() }
        // Hired on 5 January 2015: whole years, months and days since, each with its wording.
        val period = Period.between(LocalDate.of(2015, 1, 5), LocalDate.now())
        // Each count must sit next to its unit, singular only for 1. For 3 years, 1 month and 0
        // days the test looks for "years", "month" and "days".
        listOf(period.years to "year", period.months to "month", period.days to "day").forEach { (count, unit) ->
            compose.onNode(hasText("$count") and hasAnySibling(hasText(if (count == 1) unit else unit + "s"))).assertExists()
        }
        compose.onNodeWithText("Report a problem").performScrollTo().performClick()
        app.onActivity {
            val mail = shadowOf(it).nextStartedActivity
            // Report a problem starts a send-to intent whose subject carries the app version.
            assertEquals(Intent.ACTION_SENDTO to "Problem report, app version 2.9.1", mail.action to mail.getStringExtra(Intent.EXTRA_SUBJECT))
        }
        compose.onNodeWithText("Notifications").performScrollTo().performClick()
        waitForText("Notification settings")
    }

    @Test
    fun changePinIsOfferedOnlyWithAPin() {
        logIn()
        // Opened by route for the employee who has no PIN.
        hosts.open(Screen.Profile.route)
        waitForText("Ema Skúšobná")
        compose.onNodeWithText("Change PIN").assertDoesNotExist()
    }

    @Test
    fun notificationSettingsAreSavedAndReloaded() {
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        hosts.open(Screen.Notifications.route)
        waitForText("Calendar")
        // Toggles the second switch, and the state check below requires the calendar setting to
        // turn true.
        compose.onAllNodes(isToggleable())[1].performClick()
        compose.onNodeWithText("Save").performClick()
        waitForState { (it.session as Content).value.notificationSettings.calendar }
        waitForText("Notification settings saved")
        // The save status clears after the confirmation has shown.
        waitForState { (it.session as Content).value.notificationSave == null }
        send(SessionMsg.LogOut(isManual = true))
        waitForState { it.session == null }
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        // The setting must still be true in the session built by the new log-in.
        assertEquals(true, (appState.value().session as Content).value.notificationSettings.calendar)
    }

    @Test
    fun theLogOutRowAsksAndOpensTheLoginScreen() {
        logIn()
        openFromTheOverview()
        waitForText("Ema Skúšobná")
        compose.onNodeWithText("Log out").performScrollTo().performClick()
        waitForText("Do you really want to log out?")
        // The dialog's confirm button is the last "Log out" node, coming after the row itself.
        compose.onAllNodesWithText("Log out").onLast().performClick()
        waitForState { it.session == null }
        // The login screen's User ID field shows once the session is gone.
        waitForText("User ID")
    }
}
