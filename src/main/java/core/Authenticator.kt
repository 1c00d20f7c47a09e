/*
 * Builds request headers and renews an access token. Every request carries a Language header when
 * the device language is known. Authorized requests also carry a Bearer token and, if given, a pin
 * header. refreshTokenExecute posts the current access and refresh tokens as JSON to the refresh
 * endpoint, which gets an admin prefix for admin sessions. It reads the new token from
 * data.accessToken and turns any unsuccessful status or exception into Failure(Unit). sign then
 * rebuilds a response's original request with the new token.
 */
package core

import common.getDeviceLanguage
import common.core.Failure
import common.core.Json
import common.core.JsonBuilder
import common.core.Result
import common.core.Success
import common.core.get
import common.core.getString
import common.core.httpPost
import common.core.parseJsonTree
import core.session.PinCode
import core.session.Session
import core.session.Token
import okhttp3.Headers
import okhttp3.Headers.Companion.headersOf
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink

internal const val AUTHORIZATION_HEADER = "Authorization"
internal const val PIN_HEADER = "pin"

internal fun unauthorizedHeaders(): Headers {
	// When no device language is known, the result is an empty header set, not null.
	return getDeviceLanguage()?.let { headersOf("Language", it) } ?: headersOf()
}

fun authorizedHeaders(
		token: Token,
		pin: PinCode? = null,
): Headers {
	// Starts from the language headers so that authorized calls keep them; the pin header is added
	// only when pin is non-null.
	return unauthorizedHeaders()
			.newBuilder()
			.add(AUTHORIZATION_HEADER, getBearerToken(token))
			.apply { pin?.let { this.add(PIN_HEADER, it.value) } }
			.build()
}

@JvmName("authorizedHeadersOf")
fun Token.authorizedHeaders(pin: PinCode? = null): Headers = authorizedHeaders(this, pin)

internal fun getBearerToken(token: Token) = "Bearer ${token.value}"

internal fun OkHttpClient.refreshTokenExecute(
		session: Session,
): Result<Unit, Token> {
	return try {
		newCall(tokenRefreshRequest(session)).execute().use { response ->
			if (response.isSuccessful) {
				// A successful response with no body throws here, and the catch below turns that
				// into Failure.
				Success(parseRefreshedSession(response.body!!.charStream().parseJsonTree()))
			} else {
				Failure(Unit)
			}
		}
	} catch (e: Exception) {
		Failure(Unit)
	}
}

internal fun Response.sign(accessToken: Token): Request {
	// header() replaces any existing Authorization value instead of adding a second one.
	return request
			.newBuilder()
			.header(AUTHORIZATION_HEADER, getBearerToken(accessToken))
			.build()
}

private fun tokenRefreshRequest(
		session: Session,
): Request {
	val path = kiaAdminUrl(
			args = "auth/token/refresh",
			isAdmin = session.isAdmin,
	)

	val headers = unauthorizedHeaders()
	val body = object : RequestBody() {
		override fun contentType(): MediaType? {
			return "application/json; charset=utf-8".toMediaTypeOrNull()
		}

		override fun writeTo(sink: BufferedSink) {
			val write: (String) -> Unit = sink::writeUtf8
			// The JSON object's braces are written straight to the sink, around the pairs the
			// builder writes through the same function.
			write("{")
			with(JsonBuilder(write)) {
				"accessToken" .. session.token.value
				"refreshToken" .. session.refreshToken.value
			}
			write("}")
		}
	}

	return httpPost(
			url = path,
			body = body,
			headers = headers
	)
}

private fun parseRefreshedSession(json: Json): Token {
	return Token(json["data"]["accessToken"].getString())
}
