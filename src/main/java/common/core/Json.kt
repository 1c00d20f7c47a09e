@file:JvmName("JsonKt")

package common.core

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.Reader

/**
 * A node of a parsed JSON document; a missing key or a JSON null is a node without an element.
 * The getters throw on a missing value, the null-getters give null.
 */
class Json(val element: JsonElement?) {
    constructor(text: String) : this(text.takeIf { it.isNotBlank() }?.let(JsonParser::parseString))

    operator fun get(key: String): Json =
        Json(element?.takeIf { it.isJsonObject }?.asJsonObject?.get(key))

    override fun toString(): String = element.toString()
}

fun Reader.parseJsonTree(): Json = Json(readText())

fun get(json: Json, key: String): Json = json[key]

private val Json.present: JsonElement?
    get() = element?.takeUnless { it.isJsonNull }

private fun Json.required(): JsonElement = present ?: throw NoSuchElementException("missing JSON value")

fun Json.getString(): String = required().asString
fun Json.getNullString(): String? = present?.asString
fun Json.getInt(): Int = required().asInt
fun Json.getNullInt(): Int? = present?.asInt
fun Json.getLong(): Long = required().asLong
fun Json.getNullLong(): Long? = present?.asLong
fun Json.getDouble(): Double = required().asDouble
fun Json.getNullDouble(): Double? = present?.asDouble
fun Json.getBool(): Boolean = required().asBoolean
fun Json.getNullBool(): Boolean? = present?.asBoolean
fun Json.getList(): List<Json> = required().asJsonArray.map(::Json)
fun Json.getNullList(): List<Json>? = present?.asJsonArray?.map(::Json)

/** The list, which must hold at least one item. */
fun Json.getNonEmptyList(): List<Json> = getList().also { require(it.isNotEmpty()) { "empty JSON list" } }

/** f of this node when it holds a value, else null. */
fun <A> Json.ifExists(f: (Json) -> A): A? = present?.let { f(this) }
