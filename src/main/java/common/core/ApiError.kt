/*
 * Lists the failure cases a call can end in, each variant carrying its own details, while
 * FileNotFound carries none.
 */
package common.core

import okhttp3.Headers

sealed class ApiError {
    data class Timeout(val message: String) : ApiError()
    data class NoConnection(val message: String) : ApiError()
    data class IOException(
        val url: String,
        val code: Int,
        val headers: Headers,
        val problem: String,
    ) : ApiError()

    data class Defined(val message: String, val code: Int) : ApiError()
    object FileNotFound : ApiError()
}
