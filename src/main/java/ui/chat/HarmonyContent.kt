/*
 * Lays out a full-screen chat column with a message list that takes the leftover height above an
 * input row spanning the full width. Both children get callbacks that route events outward.
 * Snackbar messages and the bottom sheet are shown by launching on the given scope, and loading
 * and sending pass ChatMsg values to send. Admin screens pad the column by the keyboard and
 * navigation bar insets, while other screens use a fixed bottom padding.
 */
package ui.chat

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues
import app.core.chat.AdminChatActive
import app.core.chat.AdminChatMessage
import app.core.chat.ChatId
import app.core.chat.ChatMessage
import app.core.chat.ChatMsg
import app.core.chat.NewMessage
import app.core.chat.UserId
import app.send
import app.ui.chat.ChatInput
import app.ui.chat.ChatMessages
import common.core.Content
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.Paged2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sk.tormefen.emp.app.R

/**
 * A non-null userId is wrapped in AdminChatActive for load requests and passed as is with sent
 * messages, and chatMessage contributes only its id here.
 */
@Composable
internal fun HarmonyContent(
    isAdmin: Boolean,
    bottomPadding: Dp,
    messagesState: GrState<ErrorWithMsg, Paged2<List<ChatMessage>>>,
    chatMessage: AdminChatMessage?,
    onPhoto: (String) -> Unit,
    sendState: GrState<ErrorWithMsg, Unit>?,
    attachment: Uri?,
    setAttachment: (Uri?) -> Unit,
    scope: CoroutineScope,
    snackbarState: SnackbarHostState,
    chatId: ChatId,
    userId: UserId?,
    sheetState: ModalBottomSheetState
) {
    Column(
        Modifier
            .fillMaxSize()
            .then(
                if (isAdmin) {
                    // Because of composed, the inset values are read and remembered where the
                    // modifier is applied, not where the chain is built.
                    Modifier.composed {
                        // IME insets combined with the navigation bar insets
                        val ime = LocalWindowInsets.current.ime
                        val navigationBars = LocalWindowInsets.current.navigationBars
                        // This is keyed on both inset objects, so the combined type is rebuilt
                        // only when either one changes, not on every recomposition.
                        val insets = remember(ime, navigationBars) {
                            // This merges keyboard and navigation bar insets into one inset type,
                            // so a single padding covers both.
                            derivedWindowInsetsTypeOf(ime, navigationBars)
                        }
                        // Top is not applied, so only the start, end and bottom edges get padding.
                        padding(
                            rememberInsetsPaddingValues(
                                insets = insets,
                                applyStart = true,
                                applyEnd = true,
                                applyBottom = true
                            )
                        )
                    }
                } else {
                    // Non-admin screens ignore window insets and use the caller's fixed
                    // bottomPadding.
                    Modifier.padding(bottom = bottomPadding)
                }
            ),
        Arrangement.Top,
        Alignment.Start
    ) {
        val chatMessages = messagesState as Content<Paged2<List<ChatMessage>>>
        // A weight of 1f gives the list all the height that ChatInput leaves. The last callback
        // asks for messages with a null page.
        ChatMessages(
            Modifier
                .weight(1f)
                .fillMaxWidth(),
            chatMessages.value,
            chatMessage?.id,
            stringResource(R.string.harmony_empty),
            onPhoto,
            { message -> scope.launch { snackbarState.showSnackbar(message) } },
            ClearHarmonyBadgeAction(isAdmin),
            { send(ChatMsg.GetHarmonyMessages(chatId, null, userId?.let { AdminChatActive(it) })) }
        )
        // The send callback wraps text and file in NewMessage tagged with userId, which may be
        // null, and the attach callback opens the bottom sheet.
        ChatInput(
            Modifier.fillMaxWidth(),
            sendState,
            attachment,
            setAttachment,
            { scope.launch { sheetState.show() } },
            { message -> scope.launch { snackbarState.showSnackbar(message) } },
            { text, file -> send(ChatMsg.SendHarmonyMessage(NewMessage(text, file), userId)) },
            ResetSendHarmonyMessageAction
        )
    }
}
