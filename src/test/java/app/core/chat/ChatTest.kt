/*
 * Checks paging of one chat's messages held in appState.harmonyMessages, and that a failed send
 * shows itself and then clears. Loading starts at a middle page, so the list can grow at either
 * end. Both next and previous hold, inside Content, the message to send for the neighbouring page,
 * and become null once that end is reached.
 */
package app.core.chat

import app.appState
import app.send
import common.core.Content
import common.core.Failure
import common.core.Paged2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import testing.AppTest
import testing.ServerCalls
import testing.Users

class ChatTest : AppTest() {
    private val chat = ChatId("h-1001")
    /**
     * Casts without a check, so call it only after waiting for the entry to be Content.
     */
    private fun messages() = (appState.value().harmonyMessages[chat] as Content<Paged2<List<ChatMessage>>>).value

    @Test
    fun harmonyMessagesPageBothWaysFromAMiddlePage() {
        logIn()
        // Page 2 holds hm-060 down to hm-011, 50 messages newest first. Next appends hm-010 to
        // hm-001 for 60 in all, and previous prepends hm-110 to hm-061 for 110.
        send(ChatMsg.GetHarmonyMessages(chat, 2, null))
        waitForState { it.harmonyMessages[chat] is Content }
        assertEquals(listOf("hm-060", "hm-011"), messages().data.let { listOf(it.first().id.value, it.last().id.value) })
        assertEquals(Content(chat), appState.value().harmony)

        send((messages().next as Content).value)
        waitForState { messages().data.size == 60 }
        assertNull(messages().next)
        send((messages().previous as Content).value)
        waitForState { messages().data.size == 110 }
        assertEquals(listOf("hm-110", "hm-001"), messages().data.let { listOf(it.first().id.value, it.last().id.value) })
        assertNull(messages().previous)
    }

    @Test
    fun aFailedSendIsShownAndThenCleared() {
        logIn()
        send(ChatMsg.SetChatId(chat))
        // Sends a 1001-character text; the send state is expected to become Failure and then
        // return to null by itself.
        send(ChatMsg.SendHarmonyMessage(NewMessage("x".repeat(1001), null), null))
        waitForState { it.harmonySendMessage is Failure }
        waitForState(8_000) { it.harmonySendMessage == null }
        val employee = ServerCalls.token(Users.EMPLOYEE, Users.EMPLOYEE_PASSWORD)
        // Reading the newest message straight from the server with an employee token shows it is
        // still hm-110, so the refused text was not stored.
        val newest = ServerCalls.call("GET", "chats/h-1001/messages?current=1&pageSize=1", employee)
            .getJSONObject("data").getJSONArray("messages").getJSONObject(0).getString("id")
        assertEquals("hm-110", newest)
    }
}
