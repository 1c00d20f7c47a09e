/*
 * Uploads a local chat attachment to the server's files endpoint and parses file data from JSON
 * replies. postFile opens the attachment's content URI, buffers all its bytes, and posts them as a
 * multipart form over a copy of the caller's client with one-minute timeouts. The reply goes
 * through parseFileId to give the new FileId. Any exception in that path becomes
 * ApiError.FileNotFound. parseFile separately maps a JSON object with path, name and type fields
 * to a ChatFile.
 */
package core.chat

import android.content.ContentResolver
import common.core.ApiError
import common.core.Failure
import common.core.Json
import common.core.Result
import common.core.Worker
import common.core.get
import common.core.getString
import core.authorizedHeaders
import core.kiaUrl
import core.post
import core.session.Token
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

fun Worker.postFile(
    client: OkHttpClient,
    token: Token,
    file: NewMessageFile,
    contentResolver: ContentResolver
): Result<ApiError, FileId> {
    return try {
        // openInputStream can return null when the provider can't open the URI, and that case is
        // reported as FileNotFound.
        val stream = contentResolver.openInputStream(file.uri) ?: return Failure(ApiError.FileNotFound)
        // newBuilder keeps the caller's client settings but sets longer limits for this upload
        // only; callTimeout caps the whole call at one minute.
        val multipartClient = client.newBuilder()
            .writeTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .callTimeout(1, TimeUnit.MINUTES)
            .build()
        // stream.use closes the stream after readBytes, so the whole file sits in memory before
        // sending, and file.name goes out twice: as the "name" field and as the part's filename.
        post(
            multipartClient,
            path = kiaUrl("files"),
            body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("name", file.name)
                .addFormDataPart(
                    "file",
                    file.name,
                    stream.use { it.readBytes() }.toRequestBody(file.type.toMediaTypeOrNull())
                ).build(),
            headers = authorizedHeaders(token),
            ::parseFileId
        )
    } catch (ignored: Exception) {
        // Any exception thrown here, whether from reading the stream or from post, is reported as
        // FileNotFound.
        Failure(ApiError.FileNotFound)
    }
}

/**
 * Expects the id as a string nested at data.fileID.
 */
private fun parseFileId(json: Json): FileId {
    return FileId(
        get(get(json, "data"), "fileID")
            .getString()
    )
}

/**
 * The server's "path" field becomes ChatFile.url.
 */
fun parseFile(json: Json): ChatFile {
    return ChatFile(
        get(json, "path").getString(),
        get(json, "name").getString(),
        get(json, "type").getString()
    )
}
