/*
 * Handles a chat selection by asking for that chat's messages when an id is given, then
 * re-requesting the admin chat list.
 */
package ui.chat

import androidx.compose.runtime.State

import app.core.chat.ChatId
import app.core.chat.ChatMsg
import app.send

class ChatSelected(
    private val debouncedSearchQuery: State<String>
) : (ChatId?) -> Unit {

    override fun invoke(chatId: ChatId?) {
        chatId?.let { send(ChatMsg.GetHarmonyMessages(it, 1, null)) }
        // Runs even for a null id, using the debounced search text.
        send(ChatMsg.GetAdminChats(debouncedSearchQuery.value))
    }
}
