/*
 * Sends the same null-argument GetMessages event as LoadMessages for the chat fixed at
 * construction.
 */
package ui.chat

import app.core.chat.ChatId
import app.core.chat.ChatMsg
import app.send

class ReloadMessages(private val chatId: ChatId) : () -> Unit {
    override fun invoke() {
        send(ChatMsg.GetMessages(chatId, null))
    }
}
