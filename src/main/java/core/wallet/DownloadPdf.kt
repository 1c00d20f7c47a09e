package core.wallet

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider

import com.google.accompanist.permissions.rememberMultiplePermissionsState

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.URL

import app.httpClient
import kotlinx.coroutines.Dispatchers
import okhttp3.Request
import kotlinx.coroutines.launch

/**
 * Used as wrapper for Composable functions to add possibility to download
 * PDF or any file type given an URL and the name of the file to save.
 *
 * @param url the URL of the file to download
 * @param fileName the name of the file to be saved
 * @return A function that when called, sets up everything to open the download window. This
 * function is only be able to be called from a Composable function
 */
@SuppressLint("ObsoleteSdkInt")
@Composable
fun downloadByteStream(url: String, fileName: String): () -> Unit {

    val context = LocalContext.current
    val downloadPDF = remember { mutableStateOf(false) }

    val permissionList = listOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        // Android 9 and below
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    val storagePermissionState = rememberMultiplePermissionsState(permissionList)

    // From Android Q the file goes through MediaStore, so no storage permission is needed there.
    if ((storagePermissionState.allPermissionsGranted || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && downloadPDF.value) {
        LaunchedEffect(Unit) {
            launch(Dispatchers.IO) {
                // Reset first, so the next call of the returned function turns it true again and
                // reruns the effect.
                downloadPDF.value = false
                // Downloads the file
                val byteStream = createFakeByteStream(url)?.let { ByteArrayInputStream( it ) }
                    ?: run { Log.e("NIECO_ZLE", "download failed: $url"); return@launch }
                context.saveAndOpenPDF(
                    byteStream,
                    fileName,
                    onError = { e ->
                        Log.e("NIECO_ZLE", e.toString())
                    }
                )
            }
        }
    }

    return remember(storagePermissionState, downloadPDF) {
        {
            // Below Q the request is shown, but the download waits until the check above sees
            // every permission granted.
            if (!storagePermissionState.allPermissionsGranted && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                storagePermissionState.launchMultiplePermissionRequest()
            }
            downloadPDF.value = true
        }
    }

}

/**
 * Buffers the whole response in memory; returns null on any IOException.
 */
internal fun createFakeByteStream(url: String): ByteArray? {
    val urlObj = URL(url)
    val outputStream = ByteArrayOutputStream()
    val inputStream: InputStream
    try {
        val buffer = ByteArray(4096)
        var bytes: Int
        // Through the app's client, so its debug interceptor can send the call to a stand-in server.
        inputStream = httpClient.newCall(Request.Builder().url(urlObj).build()).execute()
            .also { if (!it.isSuccessful) { it.close(); throw IOException("${it.code} $url") } }.body!!.byteStream()
        // read returns -1 at end of stream, which ends the loop.
        inputStream.use { _ ->
            while (inputStream.read(buffer).also { bytes = it } > 0) {
                outputStream.write(buffer, 0, bytes)
            }
        }
    } catch (e: IOException) {
        e.printStackTrace()
        return null
    }
    return outputStream.toByteArray()
}

fun Context.saveAndOpenPDF(
    inputStream: InputStream,
    name: String,
    uriType: String = "application/pdf",
    onError: (Exception?) -> Unit
) {
    try {
        // A null Intent reports onError(null); a thrown exception, including when no app can open
        // the file, reports the exception.
        savePdf(inputStream, name, uriType)?.also { startActivity(it) } ?: kotlin.run {
            onError(null)
        }
    } catch (e: Exception) {
        onError(e)
    }
}

private fun Context.savePdf(
    inputStream: InputStream,
    name: String,
    uriType: String
): Intent? {
    // creating an intent for the activity to open the app automatically after downloading
    val intent = Intent(Intent.ACTION_VIEW)
    // Lets the viewing app read the content URI without holding storage permission itself.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // using MediaStore
        val values3 = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, uriType)
            // Places the entry in the shared Downloads folder.
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }
        val contentUri = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL)
        // If the MediaStore insert fails, the caller gets null and reports it through onError.
        val uri = contentResolver.insert(contentUri, values3) ?: return null

        contentResolver.openOutputStream(uri, "w")?.use { stream ->
            inputStream.copyTo(stream)
        }

        values3.clear()
        contentResolver.update(uri, values3, null, null)

        intent.setDataAndType(uri, uriType)
            ?: return null
    } else {
        // legacy direct file path approach
        val outputFileLocation =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
        val file = File(outputFileLocation, name)
        // Overwrites any existing file with the same name.
        file.outputStream().use { stream -> inputStream.copyTo(stream) }
        // The authority must match a FileProvider declared as "<package>.provider", or
        // getUriForFile throws.
        val path = FileProvider.getUriForFile(this,
            "$packageName.provider",
            file)

        intent.setDataAndType(path, uriType)
    }

    return intent
}
