package app.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.core.chat.ChatMessage
import app.core.chat.MessageFile

/**
 * Highlight compares with ==, so it depends on ChatMessage equality; the index must be within
 * items.
 */
fun chatMessageItem(
    items: List<ChatMessage>,
    onPhoto: (MessageFile) -> Unit,
    onError: (String) -> Unit,
    highlightMessage: ChatMessage?,
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val message = items[index]
    // The leading modifier parameter is left at its default
    Message(
        message = message,
        onPhoto = onPhoto,
        onError = onError,
        isHighlighted = highlightMessage == message,
    )
}
