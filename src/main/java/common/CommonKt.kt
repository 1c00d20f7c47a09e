/*
 * Shared Android helpers. They build intents for picking images or files, taking a photo, mailing,
 * dialing, texting and sharing, and each launcher calls its fallback when no app can handle the
 * intent. Errors and screen views go to Crashlytics and Analytics, gated on the build flags near
 * the end of the file; in this build isDebugVariant is false, so those calls always take the
 * Firebase branch. The file also covers preferences access, stream copying, URL coding, authorized
 * downloads, accent stripping and plural-form selection.
 */
@file:JvmName("CommonKt")

package common

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ext.SdkExtensions
import android.provider.MediaStore

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import core.authorizedHeaders
import core.session.Token

import java.io.IOException
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.text.Normalizer
import java.util.Locale

import okio.BufferedSink
import okio.BufferedSource

private const val ANDROID_R_REQUIRED_EXTENSION_VERSION = 2
/**
 * True on Android 13 and later, or on Android 11 and later when the R extension version is at
 * least 2. It is computed once, when the file's properties are first initialized.
 */
val isPhotoPickerAvailable =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= ANDROID_R_REQUIRED_EXTENSION_VERSION

// system photo picker when available, otherwise a generic content chooser
val pickImageIntent: Intent = if (isPhotoPickerAvailable) {
    Intent(MediaStore.ACTION_PICK_IMAGES).apply {
        type = "image/*"
    }
} else {
    Intent(Intent.ACTION_GET_CONTENT).apply {
        addCategory(Intent.CATEGORY_OPENABLE)
        type = "image/*"
        // Limits the choice to content already on the device.
        putExtra(Intent.EXTRA_LOCAL_ONLY, true)
    }
}

val pickFileIntent: Intent = Intent(Intent.ACTION_GET_CONTENT).apply {
    addCategory(Intent.CATEGORY_OPENABLE)
    type = "*/*"
    putExtra(Intent.EXTRA_LOCAL_ONLY, true)
}

/**
 * The camera app writes the full-size photo to the given uri instead of returning a thumbnail.
 */
fun takeImageIntent(uri: Uri): Intent =
    Intent("android.media.action.IMAGE_CAPTURE").apply {
        putExtra(MediaStore.EXTRA_OUTPUT, uri)
    }

fun Exception.logToCrashlytics(): Any = if (isDebugVariant()) {
    printStackTrace()
} else {
    Firebase.crashlytics.recordException(this)
}

fun String.logToCrashlytics() = if (isDebugVariant()) {
    log("DEBUG_ERROR")
} else {
    // Wraps the text in a Throwable so Crashlytics records it as a non-fatal error with the stack
    // trace from this call.
    Firebase.crashlytics.recordException(Throwable(this))
}

/**
 * Matches runs of combining accent marks. unaccented strips them after NFD decomposition splits
 * accented letters into base letter plus mark.
 */
private val REGEX_UNACCENTED = "\\p{InCombiningDiacriticalMarks}+".toRegex()
/**
 * Returns the receiver unchanged and ignores tag, so it can sit in the middle of an expression
 * chain.
 */
fun <A> A.log(tag: String = "TAGTAG"): A {
    return this
}

/**
 * The JvmName is needed because this function and the extension above both compile to a static
 * log(Object, String) method in CommonKt.
 */
@JvmName("logValue")
fun <A> log(value: A, tag: String = "TAGTAG"): A = value.log(tag)

/**
 * Opens the private file named after the package plus "_preferences", the same name Android's
 * default shared preferences use.
 */
val Context.preferences: SharedPreferences
    get() = getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)

/**
 * The lambda must return the editor, for example putString(k, v). commit writes synchronously and
 * returns false if the write failed.
 */
inline fun SharedPreferences.edit(action: SharedPreferences.Editor.() -> SharedPreferences.Editor): Boolean {
    val editor = edit()
    return action(editor).commit()
}

// firebase analytics
fun String.logScreenEvent() {
    if (isDebugVariant()) {
        log("ROUTE")
    } else {
        // The receiver string is used as both the screen class and the screen name.
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_CLASS, this@logScreenEvent)
            param(FirebaseAnalytics.Param.SCREEN_NAME, this@logScreenEvent)
        }
    }
}

/**
 * Unlike the helpers above, this function is not gated on the build flags. Each value is sent
 * through toString, so 3 is logged as "3". An empty map logs the event with no parameters.
 */
fun logFirebaseEvent(name: String, params: Map<String, Any> = mapOf()) {
    Firebase.analytics.logEvent(name) {
        params.forEach { (k, v) ->
            param(k, v.toString())
        }
    }
}

/**
 * Closes both the source and the sink, even when writeAll throws. Returns the number of bytes read
 * from the source.
 */
@Throws(IOException::class)
fun copyStream(from: BufferedSource, to: BufferedSink): Long =
    from.use { source ->
        to.use { sink -> sink.writeAll(source) }
    }

/**
 * Uses form encoding, so "a b&c" becomes "a+b%26c": spaces turn into '+', not "%20".
 */
fun String.encodeUrl(): String = URLEncoder.encode(this, StandardCharsets.UTF_8.toString())
fun String.decodeUrl(): String = URLDecoder.decode(this, StandardCharsets.UTF_8.toString())

// intents
fun Context.openMailApp(
    email: String,
    subject: String,
    text: String,
    fallback: () -> Unit
) {
    try {
        // ACTION_SENDTO with a bare "mailto:" uri narrows the choice to mail apps. The dialer,
        // messenger and share helpers below use the same catch, running fallback only when no
        // activity handles the intent.
        startActivity(
            Intent(Intent.ACTION_SENDTO)
                .setData(Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text)
        )
    } catch (e: ActivityNotFoundException) {
        fallback()
    }
}

fun Context.openDialer(
    number: String,
    fallback: () -> Unit
) {
    try {
        startActivity(
            Intent(Intent.ACTION_DIAL)
                .apply {
                    data = Uri.parse("tel:$number")
                }
        )
    } catch (e: ActivityNotFoundException) {
        fallback()
    }
}

fun Context.openMessenger(
    number: String,
    fallback: () -> Unit
) {
    try {
        startActivity(
            Intent(Intent.ACTION_VIEW)
                .apply {
                    data = Uri.parse("sms:$number")
                }
        )
    } catch (e: ActivityNotFoundException) {
        fallback()
    }
}

/**
 * Matches on the prefix of the locale tag, so "en-GB" gives "en", "sk-SK" gives "sk", and "cs-CZ"
 * gives null.
 */
fun getDeviceLanguage() = Locale.getDefault().toLanguageTag().run {
    when {
        startsWith("sk") -> "sk"
        startsWith("en") -> "en"
        else -> null
    }
}

fun Context.shareText(
    title: String,
    text: String,
    fallback: () -> Unit
) {
    try {
        // Always shows a chooser titled with title, even if a default app for plain text is set.
        startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, text),
                title
            )
        )
    } catch (e: ActivityNotFoundException) {
        fallback()
    }
}

fun Context.downloadFile(
    uri: Uri,
    mimeType: String,
    fileName: String,
    token: Token? = null
) {
    (getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        .enqueue(
            DownloadManager.Request(uri)
                .setMimeType(mimeType)
                .setTitle(fileName)
                .setDescription(fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/$fileName")
                .apply {
                    // The Authorization value comes from the map built by authorizedHeaders. No
                    // header is added when token is null or the map has no such key.
                    token?.let { authorizedHeaders(it)["Authorization"] }
                        ?.also { addRequestHeader("Authorization", it) }
                }
        )
}

/**
 * For example, "čaj" decomposes to 'c', a caron mark, "aj", and the mark is removed, giving "caj".
 */
fun CharSequence.unaccented(): String =
    REGEX_UNACCENTED.replace(Normalizer.normalize(this, Normalizer.Form.NFD), "")

// no-op in this build variant
fun debug(action: () -> Unit) {
}

/**
 * These fixed flags mark this build as release, which sends the logging helpers above to Firebase.
 */
fun isBitriseVariant() = false

fun isDebugVariant() = false

fun isReleaseVariant() = true

/**
 * 1 selects one, 2 to 4 select few, and everything else, including 0, 5, 11 and negative counts,
 * selects many.
 */
fun Int.plural(one: Int, few: Int, many: Int): Int = when {
    this == 1 -> one
    this in 2..4 -> few
    else -> many
}
