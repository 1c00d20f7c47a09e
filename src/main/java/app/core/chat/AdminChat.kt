/*
 * Immutable value pairing an optional chat id and title with its last message and user.
 */
package app.core.chat

data class AdminChat(val id:ChatId?,val title:String?,val lastMessage:AdminChatMessage,val user: User)
