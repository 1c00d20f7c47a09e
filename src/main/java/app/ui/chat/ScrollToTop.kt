/*
 * Jumps the list straight to its first item, without animation.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToTop(state: LazyListState) {
    state.scrollToItem(0)
}
