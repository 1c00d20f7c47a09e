package ui.chat

import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.harmonySocket
import org.json.JSONObject
import androidx.test.core.app.ActivityScenario
import org.junit.After
import org.junit.Before
import ui.MainActivity
import org.junit.Test
import testing.AppTest
import testing.ServerCalls
import testing.Users

class HarmonyTest : AppTest() {
    /** The socket is a process-wide global; each test's app makes its own. */
    @Before
    fun dropSocket() {
        harmonySocket?.disconnect()
        harmonySocket = null
    }

    private var screen: ActivityScenario<MainActivity>? = null

    @After
    fun closeScreen() = screen?.close() ?: Unit

    /** Types into the chat input and presses its send button. */
    private fun write(text: String) {
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNode(hasSetTextAction()).onParent().onChildren().filter(hasClickAction()).onLast().performClick()
    }

    private fun openChatTab() {
        screen = launch()
        compose.onNodeWithText("Chat").performClick()
    }

    @Test
    fun employeeSendsAndReceivesLiveMessages() {
        logIn()
        openChatTab()
        waitForText("Porada bude v piatok o 9:00.")

        write("Ďakujem, prídem.")
        waitForText("Ďakujem, prídem.")

        val admin = ServerCalls.token(Users.ADMIN, Users.ADMIN_PASSWORD, admin = true)
        ServerCalls.call("POST", "admin/chats/h-1001/messages", admin, JSONObject().put("message", "V piatok vás čakáme."))
        waitForText("V piatok vás čakáme.")
        // The live message is marked seen by the employee.
        compose.waitUntil(10_000) {
            ServerCalls.call("GET", "admin/chats/h-1001/messages?current=1&pageSize=1", admin)
                .getJSONObject("data").getJSONArray("messages").getJSONObject(0).opt("readAt") != JSONObject.NULL
        }
    }

    @Test
    fun theFirstMessageCreatesTheChat() {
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
        harmonySocket!!.disconnect()
        val admin = ServerCalls.token(Users.ADMIN, Users.ADMIN_PASSWORD, admin = true)
        ServerCalls.call("POST", "admin/chats/h-1001/messages", admin, JSONObject().put("message", "Kým ste boli offline."))
        harmonySocket!!.connect()
        waitForText("Kým ste boli offline.")
    }
}
