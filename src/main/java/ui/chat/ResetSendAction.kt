/*
 * Dispatches ResetSendMessage, as a no-argument callback, for the chat bound at construction.
 */
package ui.chat

import app.core.chat.ChatId
import app.core.chat.ChatMsg
import app.send

class ResetSendAction(
    private val chatId: ChatId,
) : () -> Unit {
    override fun invoke() {
        send(ChatMsg.ResetSendMessage(chatId))
    }
}
