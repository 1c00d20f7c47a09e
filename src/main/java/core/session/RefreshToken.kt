package core.session

/**
 * The token that buys a new access token when the old one has expired.
 */
data class RefreshToken(val value: String)
