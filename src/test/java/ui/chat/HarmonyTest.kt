package ui.chat

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.filter
import org.json.JSONObject
import org.junit.Assert.assertNotEquals
import org.junit.Test
import testing.AppTest
import testing.ServerCalls
import testing.Users

class HarmonyTest : AppTest() {
    @Test
    fun employeeSendsAndReceivesLiveMessages() {
        logIn()
        launch()
        compose.onNodeWithText("Chat").performClick()
        waitForText("Porada bude v piatok o 9:00.")

        compose.onNode(hasSetTextAction()).performTextInput("Ďakujem, prídem.")
        compose.onNode(hasSetTextAction()).onParent().onChildren().filter(hasClickAction()).onLast().performClick()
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
}
