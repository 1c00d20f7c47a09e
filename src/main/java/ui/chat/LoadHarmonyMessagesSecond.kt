/*
 * Action that requests a chat's harmony messages at the page taken from an optional admin chat
 * message.
 */
package ui.chat

import app.core.chat.AdminChatActive
import app.core.chat.AdminChatMessage
import app.core.chat.ChatId
import app.core.chat.ChatMsg
import app.core.chat.UserId
import app.send

class LoadHarmonyMessagesSecond(
    private val chatId: ChatId,
    private val chatMessage: AdminChatMessage?,
    private val userId: UserId?,
) : () -> Unit {
    override fun invoke() {
        // A null chatMessage sends a null page, and a null userId sends no AdminChatActive.
        send(ChatMsg.GetHarmonyMessages(chatId, chatMessage?.page, userId?.let { AdminChatActive(it) }))
    }

}
