@file:JvmName("JsonProperties")

package common.core

/* The same getters as in Json.kt, in the property shape that the parsers also use. */

val Json.string: String get() = getString()
val Json.nullString: String? get() = getNullString()
val Json.nullInt: Int? get() = getNullInt()
val Json.long: Long get() = getLong()
val Json.bool: Boolean get() = getBool()
val Json.list: List<Json> get() = getList()
val Json.nullList: List<Json>? get() = getNullList()
val Json.nonEmptyList: List<Json> get() = getNonEmptyList()
