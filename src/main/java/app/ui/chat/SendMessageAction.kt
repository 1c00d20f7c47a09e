/*
 * Builds the send callback, which rejects blank text when there is no attachment; otherwise it
 * sends the text together with an optional file description.
 */
package app.ui.chat

import android.content.Context
import android.net.Uri
import core.chat.NewMessageFile
import sk.tormefen.emp.app.R

fun sendMessageAction(
    message: String,
    attachment: Uri?,
    onSend: (String, NewMessageFile?) -> Unit,
    onError: (String) -> Unit,
    context: Context,
    fileName: String,
    fileMime: String,
): () -> Unit = {
    if (message.isBlank() && attachment == null) {
        onError(context.getString(R.string.chat_thread_error_empty_msg))
    } else {
        // Blank text with an attachment is still sent; newlines become spaces, so "a\nb" is sent
        // as "a b", and the file takes fileName and fileMime.
        onSend(
            message.replace("\n", " "),
            attachment?.let { uri ->
                NewMessageFile(
                    uri = uri,
                    name = fileName,
                    type = fileMime,
                )
            }
        )
    }
}
