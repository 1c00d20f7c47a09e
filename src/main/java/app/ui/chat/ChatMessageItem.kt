/*
 * Renders one chat message for each lazy-list index and passes the photo and error callbacks on to
 * Message.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.core.chat.ChatMessage

/**
 * The highlight is decided by equality with highlightMessage, so a null highlight marks no
 * message; the index must lie within items.
 */
fun chatMessageItem(
    items: List<ChatMessage>,
    onPhoto: (String) -> Unit,
    onError: (String) -> Unit,
    highlightMessage: ChatMessage?,
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val message = items[index]
    // The leading modifier parameter is left at its default
    Message(
        message = message,
        onPhoto = onPhoto,
        onSnackbar = onError,
        highlight = highlightMessage == message,
    )
}
