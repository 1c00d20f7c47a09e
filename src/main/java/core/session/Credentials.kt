package core.session

/**
 * The user id (name) and password a user logs in with; they also authorize a PIN reset.
 */
data class Credentials(val name: String, val password: String)
