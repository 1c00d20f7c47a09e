package ui.chat

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.harmonySocket
import org.json.JSONObject
import org.junit.Test
import testing.ServerCalls
import testing.Users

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
        compose.waitUntil(10_000) { harmonySocket?.connected() == true }

        val admin = ServerCalls.token(Users.ADMIN, Users.ADMIN_PASSWORD, admin = true)
        ServerCalls.call("POST", "admin/chats/h-1001/messages", admin, JSONObject().put("message", "V piatok vás čakáme."))
        waitForText("V piatok vás čakáme.")
        // The live message is marked seen by the employee.
        compose.waitUntil(10_000) {
            ServerCalls.call("GET", "admin/chats/h-1001/messages?current=1&pageSize=1", admin)
                .getJSONObject("data").getJSONArray("messages").getJSONObject(0).opt("readAt") != JSONObject.NULL
        }

        write("Ďakujem, prídem.")
        waitForText("Ďakujem, prídem.")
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
