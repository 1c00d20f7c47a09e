/*
 * Callback that bundles typed text and an optional attached file into a NewMessage and posts it
 * for sending with the fixed userId.
 */
package ui.chat

import app.core.chat.ChatMsg
import app.core.chat.NewMessage
import app.core.chat.UserId
import app.send
import core.chat.NewMessageFile

class SendHarmonyMessageHandler(
    private val userId: UserId,
) : (String, NewMessageFile?) -> Unit {
    override fun invoke(message: String, file: NewMessageFile?) {
        send(ChatMsg.SendHarmonyMessage(NewMessage(message, file), userId))
    }
}
