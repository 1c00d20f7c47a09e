package core.session

/**
 * The server's id of the logged-in user's profile.
 */
data class ProfileId(val value: String)
