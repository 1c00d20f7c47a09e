/*
 * Tests the employee's side of the chat against the stub server. Tests log in, open the Chat tab
 * and wait for the chat's history. They then post as the admin through ServerCalls, send through
 * the composer with write, or attach and open files. Effects on the server side are checked by
 * polling the admin messages endpoint for its newest message. Live delivery is tested only after
 * waiting for the process-wide socket to connect. Through ChatScreenTest, every test starts
 * without a socket and closes its screen afterwards.
 */
package ui.chat

import android.app.DownloadManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import app.appState
import common.core.getContentOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onParent
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.harmonySocket
import org.json.JSONObject
import org.junit.Test
import testing.ServerCalls
import testing.Users
import testing.answerPictureRequest

class HarmonyTest : ChatScreenTest() {
    private fun openChatTab() {
        open()
        compose.onNodeWithText("Chat").performClick()
    }

    @Test
    fun employeeSendsAndReceivesLiveMessages() {
        logIn()
        openChatTab()
        waitForText("Porada bude v piatok o 9:00.")
        // Waits for the socket so that the admin's post below is pushed live instead of loaded
        // with the history.
        compose.waitUntil(10_000) { harmonySocket?.connected() == true }

        val admin = ServerCalls.token(Users.ADMIN, Users.ADMIN_PASSWORD, admin = true)
        ServerCalls.call("POST", "admin/chats/h-1001/messages", admin, JSONObject().put("message", "V piatok vás čakáme."))
        waitForText("V piatok vás čakáme.")
        // The live message is marked seen by the employee.
        compose.waitUntil(10_000) {
            // Page 1 with a page size of 1 returns a single message, which the test reads as the
            // latest. Its readAt turning non-null is the read receipt.
            ServerCalls.call("GET", "admin/chats/h-1001/messages?current=1&pageSize=1", admin)
                .getJSONObject("data").getJSONArray("messages").getJSONObject(0).opt("readAt") != JSONObject.NULL
        }

        write("Ďakujem, prídem.")
        waitForText("Ďakujem, prídem.")
    }

    @Test
    fun theFirstMessageCreatesTheChat() {
        // This user has no chat yet, so the screen starts empty and the first message creates the
        // chat.
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        openChatTab()
        waitForText("No messages yet. Write to us if you have a question.")
        write("Dobrý deň, mám otázku.")
        waitForText("Dobrý deň, mám otázku.")
    }

    @Test
    fun aReconnectedSocketReloadsTheMessages() {
        logIn()
        openChatTab()
        waitForText("Porada bude v piatok o 9:00.")
        compose.waitUntil(10_000) { harmonySocket?.connected() == true }
        // The socket is disconnected before the admin posts, so the message can only show through
        // the reload that follows connect().
        harmonySocket!!.disconnect()
        val admin = ServerCalls.token(Users.ADMIN, Users.ADMIN_PASSWORD, admin = true)
        ServerCalls.call("POST", "admin/chats/h-1001/messages", admin, JSONObject().put("message", "Kým ste boli offline."))
        harmonySocket!!.connect()
        waitForText("Kým ste boli offline.")
    }

    @Test
    fun aPictureFromTheGalleryIsSentAsAnAttachment() {
        logIn()
        openChatTab()
        waitForText("Porada bude v piatok o 9:00.")
        // This 64x48 PNG in the cache directory is the file the gallery returns below.
        val picture = File(ApplicationProvider.getApplicationContext<Context>().cacheDir, "picture.png")
        picture.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The add button sits between the text field and the send button.
        compose.onNode(hasSetTextAction()).onParent().onChildren().filter(hasClickAction() and !hasSetTextAction()).onFirst().performClick()
        waitForText("Choose from gallery")
        compose.onNodeWithText("Choose from gallery").performClick()
        // Lets the gallery request reach the activity before the test answers it.
        compose.waitForIdle()
        // The host's gallery answers with the picture.
        screen!!.onActivity { it.answerPictureRequest { Uri.fromFile(picture) } }
        // The text goes out together with the attached picture in one message.
        write("Posielam fotku.")

        val admin = ServerCalls.token(Users.ADMIN, Users.ADMIN_PASSWORD, admin = true)
        compose.waitUntil(15_000) {
            // Polls until the newest message holds both the sent text and a file object.
            val last = ServerCalls.call("GET", "admin/chats/h-1001/messages?current=1&pageSize=1", admin)
                .getJSONObject("data").getJSONArray("messages").getJSONObject(0)
            last.optString("message") == "Posielam fotku." && last.opt("file") is JSONObject
        }
    }

    @Test
    fun aDocumentIsDownloadedWithTheTokenAndAPhotoOpensFullScreen() {
        logIn()
        openChatTab()
        waitForText("Porada bude v piatok o 9:00.")
        val list = compose.onNode(hasScrollToNodeAction())
        // Scrolls the message list until the document's file name is composed.
        list.performScrollToNode(hasText("pracovna-zmluva.pdf"))
        compose.onNodeWithText("pracovna-zmluva.pdf").performClick()
        val downloads = shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(DownloadManager::class.java))
        // Tapping the document enqueues exactly one request with the system DownloadManager.
        compose.waitUntil(10_000) { downloads.requestCount == 1 }
        // Takes the first of ids 0 and 1 that has a request; firstNotNullOf throws if neither has
        // one.
        val request = shadowOf((0L..1L).firstNotNullOf { downloads.getRequest(it) })
        assertEquals("pracovna-zmluva.pdf", request.title.toString())
        // The Authorization header must end with the session's current token.
        assertTrue(request.requestHeaders.any { it.first == "Authorization" && it.second.endsWith(appState.value().session.getContentOrNull()!!.token.value) })

        list.performScrollToNode(hasText("Posielam fotku z pracoviska."))
        // The clickable image next to the photo's caption opens the gallery.
        compose.onNode(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image) and hasAnySibling(hasAnyDescendant(hasText("Posielam fotku z pracoviska.")))).performClick()
        // The gallery (no counter for one photo) takes the chat's place.
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("HR chat")).fetchSemanticsNodes().isEmpty() }
    }
}
