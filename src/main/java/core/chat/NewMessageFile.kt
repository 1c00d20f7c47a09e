/*
 * A file picked on the device for upload: content URI, display name and MIME type.
 */
package core.chat

import android.net.Uri

data class NewMessageFile(
    val uri: Uri,
    val name: String,
    val type: String
)
