/*
 * Stateless action that posts the reset message for harmony message sending.
 */
package ui.chat

import app.core.chat.ChatMsg
import app.send

object ResetSendHarmonyMessageAction : () -> Unit {
    override fun invoke() {
        send(ChatMsg.ResetSendHarmonyMessage)
    }
}
