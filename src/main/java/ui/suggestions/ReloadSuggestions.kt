/*
 * Callback taking a chat id that asks for admin suggestions using the request message's default
 * arguments.
 */
package ui.suggestions

import app.core.chat.ChatId
import app.core.suggestions.SuggestionMsg
import app.send

internal object ReloadSuggestions : (ChatId?) -> Unit {
    override fun invoke(id: ChatId?) {
        send(SuggestionMsg.GetAdminSuggestions())
    }
}
