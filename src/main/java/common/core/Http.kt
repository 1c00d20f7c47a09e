package common.core

import android.util.Log
import common.HttpFailureException
import common.JsonParsingException
import common.logToCrashlytics
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

fun httpGet(url: HttpUrl, headers: Headers): Request =
    Request.Builder().url(url).headers(headers).get().build()

fun httpPost(url: HttpUrl, headers: Headers, body: RequestBody): Request =
    Request.Builder().url(url).headers(headers).post(body).build()

fun httpPatch(url: HttpUrl, headers: Headers, body: RequestBody): Request =
    Request.Builder().url(url).headers(headers).patch(body).build()

fun httpPut(url: HttpUrl, headers: Headers, body: RequestBody): Request =
    Request.Builder().url(url).headers(headers).put(body).build()

fun httpDelete(url: HttpUrl, headers: Headers, body: RequestBody?): Request =
    Request.Builder().url(url).headers(headers).delete(body).build()

/**
 * Runs the call on this worker thread. A 2xx answer is parsed from its JSON body (an empty body
 * is a node without an element); any other status gives ApiError.Defined with the server's
 * "message" and the status code. Network failures give Timeout, NoConnection or IOException.
 */
fun <V> Worker.execute(client: OkHttpClient, request: Request, parse: (Json) -> V): Result<ApiError, V> =
    call(client, request) { response -> parse(Json(response.body?.string().orEmpty())) }

/**
 * Like execute, but a 2xx answer's body is written to file (replacing it), which is the result.
 */
fun Worker.download(client: OkHttpClient, request: Request, file: File): Result<ApiError, File> =
    call(client, request) { response ->
        file.outputStream().use { out -> response.body!!.byteStream().use { it.copyTo(out) } }
        file
    }.also { if (it is Failure) file.delete() }

private fun <V> call(client: OkHttpClient, request: Request, read: (Response) -> V): Result<ApiError, V> {
    val url = request.url.toString()
    return try {
        client.newCall(request).execute().use { response ->
            if (response.isSuccessful) {
                try {
                    Success(read(response))
                } catch (e: RuntimeException) {
                    JsonParsingException(e, url, response.code).logToCrashlytics()
                    Failure(ApiError.IOException(url, response.code, response.headers, e.toString()))
                }
            } else {
                val message = runCatching { Json(response.body?.string().orEmpty())["message"].getNullString() }.getOrNull()
                Failure(ApiError.Defined(message ?: "${response.code} ${response.message}".trim(), response.code))
            }
        }
    } catch (e: UnknownHostException) {
        Failure(ApiError.NoConnection(e.toString()))
    } catch (e: ConnectException) {
        Failure(ApiError.NoConnection(e.toString()))
    } catch (e: InterruptedIOException) {
        Failure(ApiError.Timeout(e.toString()))
    } catch (e: IOException) {
        HttpFailureException(e, url).logToCrashlytics()
        Failure(ApiError.IOException(url, -1, Headers.headersOf(), e.toString()))
    }
}

/** Logs each call's request and response lines when enabled. */
fun OkHttpClient.Builder.logger(enabled: Boolean): OkHttpClient.Builder =
    if (enabled) addInterceptor { chain ->
        chain.proceed(chain.request()).also {
            Log.d("HTTP", "${it.request.method} ${it.request.url} -> ${it.code}")
        }
    } else this

