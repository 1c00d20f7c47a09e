/*
 * The phone's gallery and file pickers, for the launcher's pick step: a content provider that hands
 * out a file as content://picked/<path of the file>, with its name, type and size, as a phone's
 * photo picker or document picker answers (a file:// address has neither name nor type). A
 * document the app saves (its create-document request) is written to the file the same way.
 * It is not part of the app.
 */
package launcher

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File
import java.net.URLConnection

class PickedFiles : ContentProvider() {
    companion object {
        const val AUTHORITY = "picked"

        fun address(file: File): Uri = Uri.Builder().scheme("content").authority(AUTHORITY).path(file.absolutePath).build()
    }

    private fun Uri.file() = File(checkNotNull(path))

    override fun onCreate() = true

    override fun getType(uri: Uri): String? = URLConnection.guessContentTypeFromName(uri.file().name)

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(uri.file(), ParcelFileDescriptor.parseMode(mode))

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val values = mapOf(
            OpenableColumns.DISPLAY_NAME to uri.file().name,
            OpenableColumns.SIZE to uri.file().length(),
            MediaStore.MediaColumns.MIME_TYPE to getType(uri),
        )
        val columns = projection ?: values.keys.toTypedArray()
        return MatrixCursor(columns).apply { addRow(columns.map { values[it] }) }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException()

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = throw UnsupportedOperationException()

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = throw UnsupportedOperationException()
}
