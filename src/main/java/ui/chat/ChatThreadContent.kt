/*
 * Lays out one chat thread screen as a column: the message list on top and, when input is allowed,
 * a message input row below it. Errors go to the given snackbar state, and adding an attachment
 * opens the given bottom sheet, both through the given coroutine scope.
 */
package ui.chat

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.core.chat.ChatId
import app.core.chat.ChatMessage
import app.ui.chat.ChatInput
import app.ui.chat.ChatMessages
import com.google.accompanist.insets.navigationBarsPadding
import common.core.Content
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.Paged2
import kotlinx.coroutines.CoroutineScope
import sk.tormefen.emp.app.R

/**
 * Callers must pass messages already in the Content state, because the list reads its value
 * through an unchecked cast that throws for any other state.
 */
@Composable
internal fun ChatThreadContent(
    hasInput: Boolean,
    messages: GrState<ErrorWithMsg, Paged2<List<ChatMessage>>>,
    onPhoto: (photo: String) -> Unit,
    sendState: GrState<ErrorWithMsg, Unit>?,
    attachment: Uri?,
    setAttachment: (Uri?) -> Unit,
    chatId: ChatId,
    scope: CoroutineScope,
    snackbarState: SnackbarHostState,
    sheetState: ModalBottomSheetState,
) {
    // The navigation bar padding is applied here only without input, because the input row pads
    // itself for the navigation bars and the keyboard, and applying both would pad twice.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .then(if (!hasInput) Modifier.navigationBarsPadding() else Modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Weight 1 gives the list all height left over after the input row, so the input stays
        // pinned to the bottom.
        ChatMessages(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            messagesContent = (messages as Content).value,
            chatMessageId = null,
            emptyText = stringResource(R.string.chat_thread_empty),
            onPhoto = onPhoto,
            onError = ShowSnackbarHandler(scope, snackbarState),
            onClearBadge = null,
            onScrollToBottom = EmptyAction
        )

        // The send and reset actions are remembered per chat id, so each recomposition reuses them
        // and new ones are made only when the chat changes.
        if (hasInput) ChatInput(
            modifier = Modifier
                .chatThreadNavBarsImePadding()
                .fillMaxWidth(),
            sendState = sendState,
            attachment = attachment,
            setAttachment = setAttachment,
            onAddAttachment = ShowSheetAction(scope, sheetState),
            onError = SnackbarMessageHandler(scope, snackbarState),
            onSend = remember(chatId) { SendMessageAction(chatId) },
            onReset = remember(chatId) { ResetSendAction(chatId) }
        )
    }
}
