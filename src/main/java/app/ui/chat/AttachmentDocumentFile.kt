/*
 * Builds a lazy lookup that turns the selected attachment URI into a DocumentFile and reports
 * files that are too big.
 */
package app.ui.chat

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import sk.tormefen.emp.app.R

fun attachmentDocumentFile(
    attachment: Uri?,
    context: Context,
    onError: (String) -> Unit,
    setAttachment: (Uri?) -> Unit,
): () -> DocumentFile? = {
    when (attachment) {
        null -> null
        else -> {
            val file = DocumentFile.fromSingleUri(context, attachment)
            // A null file counts as 0 bytes; a 25000000-byte file reports the error and clears the
            // attachment, but is still returned.
            if ((file?.length() ?: 0L) > 20000000L) {
                onError(context.getString(R.string.chat_thread_error_attachment_big))
                setAttachment(null)
            }
            file
        }
    }
}
