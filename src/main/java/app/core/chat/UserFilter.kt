/*
 * Wraps a single non-null search query string for filtering chat users.
 */
package app.core.chat

data class UserFilter(val searchQuery: String)
