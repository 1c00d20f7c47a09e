/*
 * Looks up the stored chat-list state for the current debounced search text, using a UserFilter
 * built from that text alone.
 */
package ui.chat

import androidx.compose.runtime.State

import app.core.chat.AdminChat
import app.core.chat.UserFilter

import common.core.ErrorWithMsg
import common.core.GrState
import common.core.Paged

class CurrentChats(
    private val chats: Map<UserFilter, GrState<ErrorWithMsg, Paged<List<AdminChat>>>>,
    private val debouncedSearchQuery: State<String>
) : () -> GrState<ErrorWithMsg, Paged<List<AdminChat>>>? {

    override fun invoke(): GrState<ErrorWithMsg, Paged<List<AdminChat>>>? {
        // Yields null when the map has no entry for this filter.
        return chats[UserFilter(searchQuery = debouncedSearchQuery.value)]
    }
}
