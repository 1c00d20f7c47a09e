package common.core

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Writes the members of a JSON object through write: each `"key" .. value` adds `"key":value`,
 * with commas between members. A null value adds nothing. The caller writes the braces.
 */
class JsonBuilder(private val write: (String) -> Unit) {
    private var first = true

    operator fun String.rangeTo(value: Any?) {
        if (value == null) return
        if (!first) write(",")
        first = false
        write(gson.toJson(this))
        write(":")
        write(gson.toJson(value))
    }

    private companion object {
        val gson = Gson()
    }
}

/** A JSON object request body with the members that build writes. */
fun jsonBody(build: JsonBuilder.() -> Unit): RequestBody =
    StringBuilder("{").apply { JsonBuilder { append(it) }.build() }.append("}").toString()
        .toRequestBody("application/json; charset=utf-8".toMediaType())
