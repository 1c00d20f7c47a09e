/*
 * Both modifiers ignore their callbacks and return a plain Modifier. toGrHttpUrl ignores args and
 * parses the receiver, throwing if it is not a valid URL.
 */
package app.common

import android.annotation.SuppressLint
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

@SuppressLint("ModifierFactoryUnreferencedReceiver")
fun Modifier.credentialsFiller(username: (String) -> Unit, password: (String) -> Unit): Modifier = composed { Modifier }

@SuppressLint("ModifierFactoryUnreferencedReceiver")
fun Modifier.apiOptions(): Modifier = composed { Modifier }

fun String.toGrHttpUrl(args: String): HttpUrl = toHttpUrl()
