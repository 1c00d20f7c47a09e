package app.core.chat

/**
 * The server's id of a chat message.
 */
data class ChatMessageId(val value: String)
