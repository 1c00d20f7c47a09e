/*
 * Message record whose text may be null; page defaults to null when omitted.
 */
package app.core.chat

data class AdminChatMessage(val id:ChatMessageId, val type: MessageType, val message:String?, val created:String, val page:Int? = null)
