/*
 * Creates a callback that clears the current attachment by setting it to null.
 */
package app.ui.chat

import android.net.Uri

fun clearAttachmentAction(setAttachment: (Uri?) -> Unit): () -> Unit = {
    setAttachment(null)
}
