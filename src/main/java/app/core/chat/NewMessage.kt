/*
 * Holds a message's text and attached file for sending; either may be null.
 */
package app.core.chat

import core.chat.NewMessageFile

data class NewMessage(
    val message: String?,
    val file: NewMessageFile?
)
