package app.core.chat

/**
 * The server's id of a chat.
 */
data class ChatId(val value: String)
