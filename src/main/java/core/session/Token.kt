package core.session

/**
 * The access token sent as the bearer of every authorized call.
 */
data class Token(val value: String)
