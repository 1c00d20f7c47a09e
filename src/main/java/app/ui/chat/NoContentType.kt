/*
 * Assigns a null content type to every chat message.
 */
package app.ui.chat

import app.core.chat.ChatMessage

val noContentType: (item: ChatMessage) -> Any? = { null }
