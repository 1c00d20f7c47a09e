/*
 * Maps a list index to the key of the message at that index.
 */
package app.ui.chat

import app.core.chat.ChatMessage

fun itemKey(
    items: List<ChatMessage>,
    itemContentKey: (ChatMessage) -> Any,
): (index: Int) -> Any = {
    itemContentKey(items[it])
}
