/*
 * Holds a successful state value and an optional failed update paired with its message.
 */
package common.core

data class Content<V>(val value: V, val update: Update<ErrorWithMsg>? = null) : GrState<Nothing, V>
