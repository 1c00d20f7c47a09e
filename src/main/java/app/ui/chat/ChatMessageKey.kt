/*
 * Uses each chat message's id value as its stable list key.
 */
package app.ui.chat

import app.core.chat.ChatMessage

val chatMessageKey: (ChatMessage) -> Any = {
    it.id.value
}
