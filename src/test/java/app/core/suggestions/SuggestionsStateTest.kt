/*
 * Exercises suggestion state against the test server: toggling a like, a refused like, creating a
 * suggestion with an image, and closing one that is already closed. Likes live in
 * appState.suggestionLikes by id, each with a count and a likeState. GetAll fills that map, so the
 * test waits for it before any Like is sent. Results are confirmed either from appState or by
 * reading the server directly through ServerCalls with an employee token.
 */
package app.core.suggestions

import android.net.Uri
import app.appState
import app.core.chat.ChatId
import app.send
import common.core.Content
import common.core.Failure
import core.chat.NewMessageFile
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.AppTest
import testing.ServerCalls
import testing.Users

class SuggestionsStateTest : AppTest() {
    /**
     * The not-null assert throws if the id has no entry yet.
     */
    private fun like(id: String) = appState.value().suggestionLikes[SuggestionId(id)]!!

    @Test
    fun aLikeTogglesTheCountAndAFailedOneKeepsIt() {
        logIn()
        send(SuggestionMsg.GetAll())
        waitForState { it.suggestionLikes.isNotEmpty() }
        // The first like raises s-3 from 2 to 3 and sets likeState to Content; the second returns
        // the count to 2 and clears likeState to null.
        send(SuggestionMsg.Like(SuggestionId("s-3")))
        waitForState { like("s-3").likeState is Content }
        assertEquals(3, like("s-3").likeCount)
        send(SuggestionMsg.Like(SuggestionId("s-3")))
        waitForState { like("s-3").likeState == null }
        assertEquals(2, like("s-3").likeCount)

        // s-13 is private: the server refuses the like, the count stays and the error is shown.
        send(SuggestionMsg.Like(SuggestionId("s-13")))
        waitForState { it.suggestionLikeError != null }
        // The refused like leaves the count at 0 and likeState null, and the error is expected to
        // clear by itself.
        assertEquals(SuggestionLike(0, null), like("s-13"))
        waitForState(8_000) { it.suggestionLikeError == null }
    }

    @Test
    fun aNewSuggestionUploadsItsImageAndCreatesItsChat() {
        logIn()
        // Writes a 64-byte temporary file, holding the bytes 0 to 63, to upload as the image.
        val image = File.createTempFile("suggestion", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        send(SuggestionMsg.SaveSuggestion(NewSuggestion("Lavičky pri vrátnici", "Chýba miesto na sedenie.", SuggestionFilterCategoryId("3"),
            NewMessageFile(Uri.fromFile(image), "suggestion.jpg", "image/jpg"))))
        waitForState { it.newSuggestion is Content }
        // newSuggestion holds the id of the chat created for the suggestion. The first message in
        // that chat carries the description and the image's type.
        val chat = (appState.value().newSuggestion as Content<ChatId>).value
        val token = ServerCalls.token(Users.EMPLOYEE, Users.EMPLOYEE_PASSWORD)
        val first = ServerCalls.call("GET", "chats/${chat.value}/messages", token).getJSONObject("data").getJSONArray("messages").getJSONObject(0)
        assertEquals("Chýba miesto na sedenie.", first.getString("message"))
        assertEquals("image/jpg", first.getJSONObject("file").getString("type"))
    }

    @Test
    fun closingAnAlreadyClosedSuggestionFailsAndIsCleared() {
        logIn(Users.ADMIN, Users.ADMIN_PASSWORD)
        // As admin, closes the chat s-chat-3, which the test expects to be closed already, so
        // deleteSuggestion turns to Failure and later back to null.
        send(SuggestionMsg.CloseSuggestion("Stojany", "Hotovo", ChatId("s-chat-3"), SuggestionFilterCategoryId("3")))
        waitForState { it.deleteSuggestion is Failure }
        waitForState(8_000) { it.deleteSuggestion == null }
    }
}
