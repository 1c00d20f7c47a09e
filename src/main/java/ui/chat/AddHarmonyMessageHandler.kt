/*
 * Forwards each chat message it receives to the app as an AddHarmonyMessage, tagged with the
 * chatId fixed at construction.
 */
package ui.chat

import app.core.chat.ChatId
import app.core.chat.ChatMessage
import app.core.chat.ChatMsg
import app.send

class AddHarmonyMessageHandler(
    private val chatId: ChatId,
) : (ChatId, ChatMessage) -> Unit {
    override fun invoke(id: ChatId, message: ChatMessage) {
        send(ChatMsg.AddHarmonyMessage(message, chatId))
    }
}
