package app.core.chat

/**
 * The server's id of a chat user.
 */
data class UserId(val value: String)
