/*
 * Message holding optional text and file; update defaults to false unless passed.
 */
package app.core.chat

import core.chat.ChatFile

data class ChatMessage(
    val id: ChatMessageId,
    val message: String?,
    val file: ChatFile?,
    val isMy:Boolean,
    val creator:String?,
    val update:Boolean = false
)
