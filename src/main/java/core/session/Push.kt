/*
 * Registers, checks and deletes this device's push-notification token on the backend over OkHttp,
 * and reads the Firebase installation ID and FCM token. Every HTTP call is a Worker extension that
 * sends the session token in authorized headers and returns a Result. The two suspend helpers turn
 * Firebase completion callbacks into nullable values. getPushSubscription takes the same kind of
 * nullable FCM token and device ID, posts the registration, and returns an FcmSubscription only
 * when the post succeeds.
 */
package core.session

import android.os.Build

import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging

import common.core.ApiError
import common.core.Failure
import common.core.JsonBuilder
import common.core.Result
import common.core.Success
import common.core.Worker
import common.core.get
import common.core.getNullBool

import core.authorizedHeaders
import core.delete
import core.get
import core.kiaUrl
import core.post

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import sk.tormefen.emp.app.BuildConfig
import okhttp3.RequestBody

import okio.BufferedSink

import kotlin.coroutines.resume

/**
 * If either ID is null, no request is made. A failed registration also yields null, so null here
 * means there is no active subscription.
 */
fun Worker.getPushSubscription(client: OkHttpClient, token: Token, fcmToken: String?, deviceID: String?): FcmSubscription? {
    return if (fcmToken != null && deviceID != null) {
        registerPush(client, token, deviceID, fcmToken).let {
            when (it) {
                is Success -> FcmSubscription(fcmToken, deviceID)
                is Failure -> null
            }
        }
    } else null
}

fun Worker.checkPush(client: OkHttpClient, token: Token, deviceId: String): Result<ApiError, Boolean> {
    return get(
        client,
        kiaUrl("push-notifications/token/$deviceId"),
        authorizedHeaders(token)
    ) {
        // An absent or null hasToken field is read as false, so an unset value reports that no
        // token is registered.
        it
            .get("data")
            .get("hasToken")
            .getNullBool() ?: false
    }
}

fun Worker.registerPush(client: OkHttpClient, token: Token, deviceId: String, fcmToken: String): Result<ApiError, Unit> {
    return post(
        client,
        kiaUrl("push-notifications/token"),
        body = object : RequestBody() {
            override fun contentType(): MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()

            // Streams the registration payload as a JSON object
            override fun writeTo(sink: BufferedSink) {
                // The payload is streamed straight into the request sink. The object's braces are
                // written here, around the fields that JsonBuilder writes.
                val write: (String) -> Unit = sink::writeUtf8
                write("{")
                // The debug and bitrise build types register as DEBUG, and every other build type
                // registers as RELEASE.
                JsonBuilder(write).apply {
                    ("deviceID" .. deviceId)
                    ("token" .. fcmToken)
                    ("platform" .. "ANDROID")
                    ("type" .. (if (BuildConfig.BUILD_TYPE in setOf("debug", "bitrise")) "DEBUG" else "RELEASE"))
                    ("name" .. Build.MODEL)
                }
                write("}")
            }
        },
        headers = authorizedHeaders(token)
    ) {}
}

/**
 * Removes the token stored under deviceId. The empty lambda ignores the response body.
 */
fun Worker.unregisterPush(client: OkHttpClient, token: Token, deviceId: String): Result<ApiError, Unit> {
    return delete(
        client,
        kiaUrl("push-notifications/token/$deviceId"),
        headers = authorizedHeaders(token)
    ) {}
}

suspend fun getUniqueInstanceId() = suspendCancellableCoroutine<String?> { continuation ->
    FirebaseInstallations.getInstance().id.addOnCompleteListener { task ->
        if (task.isSuccessful && task.result != null) {
            // The null check above means the !! cannot throw. A failed task or a null result
            // resumes with null rather than an exception.
            continuation.resume(task.result!!)
        } else {
            continuation.resume(null)
        }
    }
}

/**
 * Uses the same callback-to-null pattern as getUniqueInstanceId, here for the FCM registration
 * token.
 */
suspend fun getFCMToken() = suspendCancellableCoroutine<String?> { continuation ->
    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
        if (task.isSuccessful && task.result != null) {
            continuation.resume(task.result!!)
        } else {
            continuation.resume(null)
        }
    }
}
