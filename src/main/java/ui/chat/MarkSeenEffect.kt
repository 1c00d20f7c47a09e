/*
 * Suspending effect that marks the given chat as seen.
 */
package ui.chat

import app.core.chat.ChatId
import app.core.chat.ChatMsg
import app.send

class MarkSeenEffect(
    private val id: ChatId,
) {
    suspend fun run() {
        send(ChatMsg.MarkSeen(id))
    }
}
