/*
 * Dispatches an add-message event for the given chat through send, so it can serve as a
 * two-argument callback.
 */
package ui.chat

import app.core.chat.ChatId
import app.core.chat.ChatMessage
import app.core.chat.ChatMsg
import app.send

object AddChatMessage : (ChatId, ChatMessage) -> Unit {
    override fun invoke(chatId: ChatId, chatMessage: ChatMessage) {
        send(ChatMsg.AddMessage(chatId, chatMessage))
    }
}
