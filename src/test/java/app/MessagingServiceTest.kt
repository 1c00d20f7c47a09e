package app

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import common.core.getContentOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import ui.MainActivity

class MessagingServiceTest : AppTest() {
    private val sender = "YOUR_FCM_SENDER_ID"
    private var messageId = 0

    private fun notifications() = shadowOf(
        ApplicationProvider.getApplicationContext<Application>().getSystemService(NotificationManager::class.java)
    ).allNotifications

    /** FCM's part: the app's messaging service, created as the system does. */
    private fun service() = Robolectric.buildService(MessagingService::class.java).create().get()

    /** FCM hands a data message to the service; gives the notification it posted, if any. */
    private fun push(vararg data: Pair<String, String>, from: String = sender): Notification? {
        val before = notifications()
        val message = Bundle().apply {
            putString("from", from)
            putString("google.c.sender.id", from)
            putString("google.message_id", "m${messageId++}")
            data.forEach { (key, value) -> putString(key, value) }
        }
        service().onMessageReceived(RemoteMessage(message))
        return (notifications() - before.toSet()).singleOrNull()
    }

    /** The user taps the notification: the system starts the activity of its content intent. */
    private fun tap(notification: Notification): ActivityScenario<MainActivity> =
        ActivityScenario.launch(shadowOf(notification.contentIntent).savedIntent)

    @Test
    fun aPushOpensTheScreenOfItsModule() {
        logIn()
        val radios = push("module" to "RADIOS", "title" to "Nové rádio", "message" to "Počúvajte Rádio Zmena")!!
        assertEquals("Nové rádio", radios.extras.getString(Notification.EXTRA_TITLE))
        tap(radios).use { waitForText("Rádio Zmena") }
        tap(push("module" to "PODCASTS")!!).use { waitForText("Firemný podcast 23: Čo prinesie budúci rok") }
    }

    @Test
    fun theModuleAndItemChooseTheDeepLink() {
        logIn()
        val links = listOf(
            "NEWS" to "7" to "newsDetail/7",
            "NEWS" to null to "news",
            "VACANCY" to null to "vacancies",
            "SUGGESTION_RESOLVED" to "3" to "home/suggestion/?tab=My",
            "CALENDAR" to "9" to "newsDetail/9",
            "RADIOS" to null to "audio/?tab=Radio",
            "HARMONY_CHAT" to "5" to "home/chat",
        )
        for ((message, link) in links) {
            val (module, id) = message
            val notification = push(*listOfNotNull("module" to module, id?.let { "itemID" to it }).toTypedArray())!!
            assertEquals("$module $id", "example-employee://$link", shadowOf(notification.contentIntent).savedIntent.dataString)
            assertEquals("Employee App", notification.extras.getString(Notification.EXTRA_TITLE))
        }
        assertNull(push("module" to "SOMETHING_NEW"))
        assertNull(push("module" to "NEWS", from = "another-sender"))
    }

    @Test
    fun noNotificationWithoutASession() {
        assertNull(push("module" to "NEWS", "itemID" to "7"))
    }

    @Test
    fun aNewTokenIsRegistered() {
        logIn()
        service().onNewToken("token-2")
        waitForState { it.session.getContentOrNull()?.fcmSubscription?.fcmToken == "token-2" }
    }
}
