/*
 * Holds one Record inside a plain data class of its own.
 */
package app.core.audio

data class RecordWrapper(val value: Record)
