/*
 * Exercises the chat list from the admin side. Each test logs in as the admin, opens the Chat tab
 * through openChatList, and then searches, starts a chat or waits for a reload. Because it extends
 * ChatScreenTest, every test starts without the chat socket, and its screen is closed afterwards.
 */
package ui.chat

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.harmonySocket
import org.json.JSONObject
import org.junit.Test
import testing.ServerCalls
import testing.Users

class AdminHarmonyTest : ChatScreenTest() {
    private fun openChatList() {
        logIn(Users.ADMIN, Users.ADMIN_PASSWORD)
        open()
        compose.onNodeWithText("Chat").performClick()
        waitForText("Ema Skúšobná")
    }

    @Test
    fun adminSearchesAndOpensAChat() {
        openChatList()
        // The list's only text input is its search field.
        compose.onNode(hasSetTextAction()).performTextInput("porad")
        waitForText("...Porada bude v piatok o 9:00.")
        // onFirst keeps the click working when more than one node shows the matching snippet.
        compose.onAllNodesWithText("...Porada bude v piatok o 9:00.").onFirst().performClick()
        waitForText("Porada bude v piatok o 9:00.")
        waitForText("Kedy bude porada o novom rozpise zmien?")
    }

    @Test
    fun theFirstMessageToAnEmployeeCreatesTheirChat() {
        openChatList()
        compose.onNode(hasSetTextAction()).performTextInput("Tomáš")
        waitForText("Tomáš Vzorový")
        compose.onNodeWithText("Tomáš Vzorový").performClick()
        // An employee without a chat opens on the empty-chat placeholder, and the message written
        // next creates the chat.
        waitForText("No messages yet. Write to us if you have a question.")
        write("Dobrý deň, pán Vzorový.")
        waitForText("Dobrý deň, pán Vzorový.")
    }

    @Test
    fun aChatRefreshFromTheSocketReloadsTheList() {
        openChatList()
        // The post below must arrive while the socket is listening, or the list has no event to
        // reload on.
        compose.waitUntil(10_000) { harmonySocket?.connected() == true }
        val employee = ServerCalls.token(Users.EMPLOYEE, Users.EMPLOYEE_PASSWORD)
        // Posted as the employee through the employee route, so only the socket event can bring it
        // into the admin's list.
        ServerCalls.call("POST", "chats/h-1001/messages", employee, JSONObject().put("message", "Ďakujem za informáciu."))
        waitForText("Ďakujem za informáciu.")
    }
}
