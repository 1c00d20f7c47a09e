/*
 * Defines the closed set of chat messages, each a BaseMsg carrying only the data that one chat
 * action needs. Because the class is sealed, a `when` over ChatMsg can cover every case without an
 * else branch.
 */
package app.core.chat

import common.core.BaseMsg

sealed class ChatMsg : BaseMsg {
    /**
     * Both page and admin are nullable, so this request can be built without either of them.
     */
    data class GetHarmonyMessages(
        val chatId: ChatId,
        val page: Int?,
        val admin: AdminChatActive?,
    ) : ChatMsg()

    data class GetMessages(
        val id: ChatId,
        val userId: UserId?,
    ) : ChatMsg()

    data class ResetMessages(val id: ChatId) : ChatMsg()

    data class SetChatId(
        val chatId: ChatId?
    ) : ChatMsg()

    data class SendMessage(
        val id: ChatId,
        val newMessage: NewMessage,
    ) : ChatMsg()

    data class SendHarmonyMessage(
        val newMessage: NewMessage,
        val userId: UserId?
    ) : ChatMsg()

    data class AddHarmonyMessage(val message: ChatMessage, val chatId: ChatId) : ChatMsg()
    data class AddMessage(val id: ChatId, val message: ChatMessage) : ChatMsg()

    /**
     * refreshChat is false unless the sender sets it.
     */
    data class MarkSeen(val id: ChatId, val refreshChat: Boolean = false) : ChatMsg()

    data class ResetSendMessage(val id: ChatId) : ChatMsg()

    /**
     * This carries no data, so one shared object serves every use.
     */
    object ResetSendHarmonyMessage : ChatMsg()

    data class GetAdminChats(val searchQuery: String) : ChatMsg()

    object GetHarmonyId : ChatMsg()
}
