package core.session

/**
 * The wallet PIN, sent in the pin header of wallet calls.
 */
data class PinCode(val value: String)
