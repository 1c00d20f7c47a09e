/*
 * Action that requests the chat's harmony messages, always starting from page 1.
 */
package ui.chat

import app.core.chat.AdminChatActive
import app.core.chat.ChatId
import app.core.chat.ChatMsg
import app.core.chat.UserId
import app.send

class LoadFirstPageHarmonyMessages(
    private val chatId: ChatId,
    private val userId: UserId?,
) : () -> Unit {
    override fun invoke() {
        // A null userId sends no AdminChatActive; otherwise the user id is wrapped in one.
        send(ChatMsg.GetHarmonyMessages(chatId, 1, userId?.let { AdminChatActive(it) }))
    }
}
