/*
 * Lazily opens a writable stream to the given content URI through the context's content resolver.
 */
package ui.wallet

import android.content.Context
import android.net.Uri
import java.io.OutputStream

internal class OutputStreamOpener(
    private val context: Context,
    private val uri: Uri,
) : () -> OutputStream {
    /**
     * The !! throws when the resolver returns null instead of a stream.
     */
    override fun invoke(): OutputStream =
        context.contentResolver.openOutputStream(uri)!!
}
