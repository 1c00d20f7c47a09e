/*
 * Holds one chat user record; every field is nullable, including both identifiers.
 */
package app.core.chat

data class User(
    val userId: UserId?,
    val name: String?,
    val chatId: ChatId?,
    val positionName: String?,
    val remoteId:String?,
)
