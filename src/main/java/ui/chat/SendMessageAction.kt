/*
 * Wraps a text and an optional attached file into a NewMessage and dispatches SendMessage for the
 * chat fixed at construction.
 */
package ui.chat

import app.core.chat.ChatId
import app.core.chat.ChatMsg
import app.core.chat.NewMessage
import app.send

import core.chat.NewMessageFile

class SendMessageAction(
    private val chatId: ChatId,
) : (String, NewMessageFile?) -> Unit {

    /**
     * A null messageFile is passed through unchanged, so a text-only message goes out with no
     * file.
     */
    override fun invoke(message: String, messageFile: NewMessageFile?) {
        send(ChatMsg.SendMessage(
            chatId,
            NewMessage(message, messageFile)
        ))
    }
}
