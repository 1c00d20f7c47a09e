/*
 * A chat attachment as received from the server, with its URL, name and type.
 */
package core.chat

data class ChatFile(
    val url: String,
    val name: String,
    val type: String
)
