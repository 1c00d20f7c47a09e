/*
 * Wraps onMessage so that text is dropped while the send state, captured when the handler is
 * built, is loading.
 */
package app.ui.chat

import common.core.ErrorWithMsg
import common.core.GrState
import common.core.isLoading

fun filterMessageHandler(
    sendGrState: GrState<ErrorWithMsg, Unit>,
    onMessage: (String) -> Unit,
): (String) -> Unit = {
    if (!sendGrState.isLoading()) {
        onMessage(it)
    }
}
