/*
 * Maps a list index to the content type of the message at that index.
 */
package app.ui.chat

import app.core.chat.ChatMessage

fun itemContentType(
    items: List<ChatMessage>,
    contentType: (item: ChatMessage) -> Any?,
): (index: Int) -> Any? = {
    contentType(items[it])
}
