/*
 * Acts as the admin on suggestion chats: opens the Suggestions list, opens one suggestion's chat
 * and closes it from the toolbar. Each test then asks the server directly through ServerCalls,
 * with its own token, how the suggestion was stored. The second test first creates a chat as the
 * employee whose title holds a slash and a question mark, then checks that it opens and keeps that
 * exact title once published. closeTheOpenSuggestion is shared and needs a suggestion chat already
 * open; it returns once the list shows again.
 */
package ui.suggestions

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.ServerCalls
import testing.Users
import ui.chat.ChatScreenTest

class SuggestionsAdminTest : ChatScreenTest() {
    /** Closes the suggestion whose chat is open, then waits for the suggestions list. */
    private fun closeTheOpenSuggestion() {
        // The toolbar, titled with the employee's name, holds back and, while the messages are loaded, close.
        val toolbarButtons = compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Ema")))
        // Until both buttons exist, onLast would hit back instead of close; the 15 s allow the
        // messages to load.
        compose.waitUntil(15_000) { toolbarButtons.fetchSemanticsNodes().size == 2 }
        toolbarButtons.onLast().performClick()
        waitForText("Close suggestion")
        // Confirms the "Close suggestion" dialog.
        compose.onNodeWithText("Close").performClick()
        // A title known to be on the list, so seeing it means the list is back.
        waitForText("Osvetlenie parkoviska B")
    }

    @Test
    fun adminOpensASuggestionChatAndClosesTheSuggestion() {
        logIn(Users.ADMIN, Users.ADMIN_PASSWORD)
        open()
        compose.onNodeWithText("Suggestions").performClick()
        waitForText("Osvetlenie parkoviska B")
        compose.onNodeWithText("Bylinkové čaje v kantíne").performClick()
        waitForText("Ďakujeme, návrh posunieme vedeniu kantíny.")

        closeTheOpenSuggestion()

        // An admin token, needed for the admin suggestions endpoint queried next.
        val admin = ServerCalls.token(Users.ADMIN, Users.ADMIN_PASSWORD, admin = true)
        val published = ServerCalls.call("GET", "admin/suggestions/s-1", admin).getJSONObject("data")
        // Comparing pairs reports both the type and the status in one failure message.
        assertEquals("SUGGESTION" to "PUBLIC", published.getString("type") to published.getString("status"))
    }

    @Test
    fun aSuggestionWhoseTitleHasASlashOpensAndIsPublishedUnderThatTitle() {
        val title = "Parkovisko A/B a C?"
        val employee = ServerCalls.token(Users.EMPLOYEE, Users.EMPLOYEE_PASSWORD)
        // Created through the server rather than the UI, so the test knows the chat id to find the
        // published suggestion by.
        val chatId = ServerCalls.call("POST", "chats", employee, JSONObject().put("title", title).put("message", "Chýba značenie miest.").put("suggestionCategoryID", "3"))
            .getJSONObject("data").getString("id")
        logIn(Users.ADMIN, Users.ADMIN_PASSWORD)
        open()
        compose.onNodeWithText("Suggestions").performClick()
        waitForText(title)
        compose.onNodeWithText(title).performClick()
        waitForText("Chýba značenie miest.")

        closeTheOpenSuggestion()

        val mine = ServerCalls.call("GET", "suggestions?filter=ONLY_OWNED", employee).getJSONObject("data").getJSONArray("suggestions")
        // single fails if no suggestion, or more than one, has this chat id.
        val published = (0 until mine.length()).map(mine::getJSONObject).single { it.getString("chatID") == chatId }
        assertEquals(title to "SUGGESTION", published.getString("title") to published.getString("type"))
    }
}
