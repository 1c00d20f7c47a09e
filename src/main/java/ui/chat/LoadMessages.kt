/*
 * Sends a GetMessages event for the chat fixed at construction, with null as its second argument.
 */
package ui.chat

import app.core.chat.ChatId
import app.core.chat.ChatMsg
import app.send

class LoadMessages(private val chatId: ChatId) : () -> Unit {
    override fun invoke() {
        send(ChatMsg.GetMessages(chatId, null))
    }
}
