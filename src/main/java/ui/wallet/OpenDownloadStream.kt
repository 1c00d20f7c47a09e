/*
 * Opens a write stream to the URI through the content resolver, throwing if the resolver returns
 * null.
 */
package ui.wallet

import android.content.Context
import android.net.Uri

import java.io.OutputStream

internal class OpenDownloadStream(
    private val context: Context,
    private val uri: Uri,
) : () -> OutputStream {
    override fun invoke(): OutputStream = context.contentResolver.openOutputStream(uri)!!
}
