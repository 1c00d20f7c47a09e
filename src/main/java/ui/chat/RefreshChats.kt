/*
 * Asks again for the admin chat list, for the current debounced search text, each time it is
 * invoked.
 */
package ui.chat

import androidx.compose.runtime.State

import app.core.chat.ChatMsg
import app.send

class RefreshChats(
    private val debouncedSearchQuery: State<String>
) : () -> Unit {

    override fun invoke() {
        send(ChatMsg.GetAdminChats(debouncedSearchQuery.value))
    }
}
