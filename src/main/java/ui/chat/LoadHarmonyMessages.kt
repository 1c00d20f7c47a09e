/*
 * Requests Harmony messages for a chat at chatMessage's page, or a null page without one, wrapping
 * a non-null userId in AdminChatActive.
 */
package ui.chat

import app.core.chat.AdminChatActive
import app.core.chat.AdminChatMessage
import app.core.chat.ChatId
import app.core.chat.ChatMsg
import app.core.chat.UserId
import app.send

internal fun loadHarmonyMessages(chatId: ChatId, chatMessage: AdminChatMessage?, userId: UserId?) {
    send(ChatMsg.GetHarmonyMessages(chatId, chatMessage?.page, userId?.let { AdminChatActive(it) }))
}
