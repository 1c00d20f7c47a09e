/*
 * Builds API URLs on the production host and wraps the OkHttp calls for each HTTP verb. Each verb
 * helper is an extension on Worker. It builds a request with the shared httpGet, httpPost and
 * related builders, then passes that request, the client and a parse function to execute. The
 * caller gets back either the parsed value or an ApiError. kiaAdminUrl can add an admin segment
 * before kiaUrl adds the /api/v1 prefix.
 */
package core

import app.common.toGrHttpUrl
import common.core.ApiError
import common.core.Json
import common.core.Result
import common.core.Worker
import common.core.execute
import common.core.httpDelete
import common.core.httpGet
import common.core.httpPatch
import common.core.httpPost
import common.core.httpPut
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.RequestBody

private const val PROD_URL = "https://mobileapp.example"
private const val DEBUG_URL = "https://mobile-dev.example"
private const val PENTEST_URL = "https://mobileapptmp.example"
private const val BITRISE_URL = "https://mobile-test.example"

/**
 * Socket connections use the same production host as the REST calls.
 */
val socketUrl: String = PROD_URL

internal fun kiaUrl(args: String): HttpUrl {
	// For example, args "users/1" gives "$PROD_URL/api/v1/users/1", and args is also passed on to
	// toGrHttpUrl.
	return "$PROD_URL/api/v1/$args".toGrHttpUrl(args)
}

internal fun kiaAdminUrl(args: String, isAdmin: Boolean): HttpUrl {
	// With isAdmin true, "auth/token/refresh" becomes "admin/auth/token/refresh" before the prefix
	// is added; with false it is unchanged.
	return kiaUrl("${if (isAdmin) "admin/" else ""}$args")
}

fun <V> Worker.get(
		client: OkHttpClient,
		path: HttpUrl,
		headers: Headers,
		parse: (Json) -> V,
): Result<ApiError, V> =
		execute(
				client = client,
				request = httpGet(
						url = path,
						headers = headers,
				),
				parse = parse,
		)

fun <V> Worker.post(
		client: OkHttpClient,
		path: HttpUrl,
		body: RequestBody,
		headers: Headers,
		parse: (Json) -> V,
): Result<ApiError, V> =
		execute(
				client = client,
				request = httpPost(
						url = path,
						headers = headers,
						body = body,
				),
				parse = parse,
		)

fun <V> Worker.patch(
		client: OkHttpClient,
		path: HttpUrl,
		body: RequestBody,
		headers: Headers,
		parse: (Json) -> V,
): Result<ApiError, V> =
		execute(
				client = client,
				request = httpPatch(
						url = path,
						headers = headers,
						body = body,
				),
				parse = parse,
		)

fun <V> Worker.put(
		client: OkHttpClient,
		path: HttpUrl,
		body: RequestBody,
		headers: Headers,
		parse: (Json) -> V,
): Result<ApiError, V> =
		execute(
				client = client,
				request = httpPut(
						url = path,
						headers = headers,
						body = body,
				),
				parse = parse,
		)

/**
 * DELETE requests send no body, so null is passed to httpDelete.
 */
fun <V> Worker.delete(
		client: OkHttpClient,
		path: HttpUrl,
		headers: Headers,
		parse: (Json) -> V,
): Result<ApiError, V> =
		execute(
				client = client,
				request = httpDelete(
						url = path,
						headers = headers,
						body = null,
				),
				parse = parse,
		)

/**
 * Gives "key=value", or an empty string when value is null; for example, param("page", 2) gives
 * "page=2".
 */
fun param(key: String, value: Any?): String =
		value?.let { "$key=$it" } ?: ""
