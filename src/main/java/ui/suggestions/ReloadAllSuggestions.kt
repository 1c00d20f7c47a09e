/*
 * Callback that asks for admin suggestions again, passing true to the request message.
 */
package ui.suggestions

import app.core.suggestions.SuggestionMsg
import app.send

internal object ReloadAllSuggestions : () -> Unit {
    override fun invoke() {
        send(SuggestionMsg.GetAdminSuggestions(true))
    }
}
