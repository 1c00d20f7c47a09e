/*
 * Renders a scrolling admin chat list from an already loaded paged state, one AdminChatItem per
 * chat, followed by a paging footer. Clicks go straight to goToChat, and every row gets the
 * current search text.
 */
package ui.chat

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.core.chat.AdminChat
import app.core.chat.AdminChatMessage
import app.core.chat.UserId

import common.core.Content
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.Paged
import common.pagingItem

class AdminChatList(
    private val chatsState: GrState<ErrorWithMsg, Paged<List<AdminChat>>>,
    private val goToChat: (String?, UserId?, AdminChatMessage?) -> Unit,
    private val searchQuery: MutableState<String>
) {

    @Composable operator fun invoke() {
        LazyColumn(
            contentPadding = PaddingValues(12.dp)
        ) {

            // Reads the loaded page, so chatsState must be a Content whenever this list is
            // composed.
            val values = (chatsState as Content<Paged<List<AdminChat>>>).value
            items(values.data) { adminChat ->
                AdminChatItem(
                    Modifier.padding(vertical = 4.dp),
                    search = searchQuery.value,
                    chat = adminChat,
                    onClick = goToChat
                )
            }

            // Placed after the chat rows so it ends the list, driven by the page's next value,
            // with a spinner and a 12 dp spacer as its two slots.
            pagingItem(
                values.next,
                { CircularProgressIndicator() },
                { Spacer(Modifier.height(12.dp)) }
            )
        }
    }
}
