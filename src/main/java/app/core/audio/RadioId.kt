package app.core.audio

/**
 * The server's id of a radio.
 */
data class RadioId(val value: String)
