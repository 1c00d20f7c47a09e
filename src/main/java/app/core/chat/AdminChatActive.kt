/*
 * Value type wrapping one UserId, compared by value.
 */
package app.core.chat

data class AdminChatActive(val userId:UserId)
