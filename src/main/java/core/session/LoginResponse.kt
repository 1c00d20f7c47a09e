/*
 * Holds a login's token, refresh token, admin flag and role names.
 */
package core.session

data class LoginResponse(val token: Token, val refreshToken: RefreshToken, val isAdmin: Boolean, val roles: List<String>)
