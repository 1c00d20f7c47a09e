/*
 * Renders one chat thread: the thread's message state is read from the store S by chatId and
 * drives the body, showing content, a failure view or a loading view, or requesting the first
 * fetch when the entry is still null. Back navigation from the system or the toolbar runs one
 * shared back lambda. For admins with loaded messages, a close button opens a confirmation dialog
 * whose confirm handler comes from chatThreadCloseSuggestion. The delete-suggestion state in the
 * store then shows loading, shows a snackbar on failure, or leaves the screen on success.
 */
package ui.chat

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import app.core.chat.ChatId
import app.core.chat.ChatMsg
import app.core.suggestions.SuggestionFilterCategoryId
import app.core.suggestions.SuggestionMsg
import app.harmonySocket
import app.send
import app.ui.chat.AttachmentSelectorBottomSheet
import app.ui.chat.ChatSocket
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.google.accompanist.insets.statusBarsPadding
import common.EffectSend
import common.c
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.mutable
import common.mutableSaveable
import common.rememberSnackbarState
import common.value
import core.S
import core.chatMessages
import core.deleteSuggestion
import core.sendMessage
import kotlinx.coroutines.launch
import sk.tormefen.emp.app.R
import ui.common.KiaFailure
import ui.common.KiaHorizontalProgress
import ui.common.KiaLoading
import ui.common.message
import ui.common.KiaTextButton
import ui.common.SimpleToolbar
import ui.theme.KiaTheme
import zoom.at

@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun ChatThreadScreen(
    chatId: ChatId,
    hasInput: Boolean,
    chatTitle: String? = null,
    suggestionTitle: String? = null,
    categoryId: SuggestionFilterCategoryId?,
    isAdmin: Boolean,
    onPhoto: (String) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val snackBarHostState = rememberSnackbarState()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    // Saveable, so a picked attachment Uri survives recreation; the bottom sheet writes it through
    // setImage and ChatThreadContent receives both the value and the setter.
    val (image, setImage) = mutableSaveable<Uri?>(null)
    // The confirm callback returns true only when the target value is Hidden.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { it == ModalBottomSheetValue.Hidden }
    )
    // Kept as its own state object so it can be handed to chatThreadCloseSuggestion, while
    // closeDialog reads and writes the same state by delegation.
    val closeDialogState = mutable(false)
    var closeDialog by closeDialogState
    // Store entry for this chatId; null means nothing has been requested yet and leads to the
    // GetMessages send in the null branch below.
    val messages = value(S.chatMessages.at(chatId))

    // Order matters: the delete-suggestion state is reset and the thread marked seen before
    // leaving, focus and keyboard are dropped before onBack, and ResetMessages is sent last, after
    // onBack has run.
    val back: () -> Unit = {
        send(SuggestionMsg.ResetDeleteSuggestion)
        send(ChatMsg.MarkSeen(chatId))

        focusManager.clearFocus()
        keyboardController?.hide()

        onBack()

        send(ChatMsg.ResetMessages(chatId))
    }
    // System back uses the same lambda as the toolbar, so both paths send the same messages.
    BackHandler(onBack = back)
    Surface {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SimpleToolbar(
                modifier = Modifier.statusBarsPadding(),
                text = chatTitle ?: stringResource(R.string.chat_thread_title),
                onBack = back,
            ) {
                // The close action appears only for admins once messages are loaded, because the
                // confirm handler is built from messages.
                if (isAdmin && messages is Content) {
                    IconButton(onClick = { closeDialog = true }) {
                        Icon(Icons.Filled.Close, contentDescription = null)
                    }
                }
            }
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                when (messages) {
                    is Content -> {
                        val sendMessage = value(S.sendMessage.at(chatId))
                        // Starts false each time this branch enters composition; ChatSocket flips
                        // it through setConnected, which hides the progress bar below.
                        val (isConnected, setConnected) = mutable(false)
                        EffectSend(ChatMsg.MarkSeen(chatId))
                        if (hasInput) {
                            // Opened only when the thread takes input; admins pass harmonySocket
                            // and everyone else null. The refetch and mark-seen callbacks are
                            // remembered per chatId, so the same lambda instances are passed
                            // across recompositions until chatId changes.
                            ChatSocket(
                                if (isAdmin) harmonySocket else null,
                                chatId,
                                null,
                                AddChatMessage,
                                remember(chatId) { { send(ChatMsg.GetMessages(chatId, null)) } },
                                remember(chatId) { { send(ChatMsg.MarkSeen(chatId)) } },
                                setConnected,
                            )
                        }
                        // Wraps the thread content so the attachment sheet can overlay it; a
                        // chosen attachment arrives through setImage.
                        AttachmentSelectorBottomSheet(
                            sheetState = sheetState,
                            snackbarState = snackBarHostState,
                            onAttachment = setImage,
                        ) {
                            ChatThreadContent(
                                hasInput, messages, onPhoto, sendMessage, image, setImage, chatId, scope,
                                snackBarHostState, sheetState,
                            )
                        }
                        // shown until the chat socket reports a connection
                        if (hasInput && !isConnected) {
                            KiaHorizontalProgress(Modifier.fillMaxWidth())
                        }
                    }

                    is Failure -> {
                        KiaFailure(
                            modifier = Modifier.fillMaxSize(),
                            error = messages.value,
                            buttonBackgroundColor = c.surface,
                        )
                    }

                    is Loading -> {
                        KiaLoading(modifier = Modifier.fillMaxSize())
                    }

                    // A null entry asks for the first page with a null second argument; once the
                    // store moves to Loading or Content, a different branch is taken.
                    null -> {
                        EffectSend(ChatMsg.GetMessages(chatId, null))
                    }

                    else -> {}
                }
                // Read on every composition; on Content, back() is called directly, which also
                // sends ResetDeleteSuggestion along with the other back messages.
                when (val deleteState = value(S.deleteSuggestion)) {
                    is Loading -> KiaLoading(modifier = Modifier.fillMaxSize())
                    is Failure -> LaunchedEffect(deleteState) {
                        // Keyed by deleteState, so the snackbar is launched again only when the
                        // failure value changes.
                        snackBarHostState.showSnackbar(deleteState.value.message(context))
                    }
                    is Content -> back()
                    else -> {}
                }

                // Placed at the bottom and lifted 96.dp above the navigation bar and keyboard
                // insets.
                SnackbarHost(
                    hostState = snackBarHostState,
                    modifier = Modifier
                        .navigationBarsWithImePadding()
                        .padding(bottom = 96.dp)
                        .align(Alignment.BottomCenter)
                )

                // onConfirm is rebuilt from the current messages each time the dialog recomposes;
                // closeDialogState is passed so the handler can reach the same flag.
                if (closeDialog)
                    CloseSuggestionDialog(
                        onDismiss = { closeDialog = false },
                        onConfirm = chatThreadCloseSuggestion(messages, suggestionTitle, chatId, categoryId, closeDialogState)
                    )
            }
        }
    }
}

/**
 * Admin confirmation dialog; taps outside, back presses and dismiss requests are all ignored, so
 * only the two buttons can close it, through onDismiss or onConfirm.
 */
@Composable
private fun CloseSuggestionDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    AlertDialog(
        onDismissRequest = { },
        confirmButton = {
                        KiaTextButton(text = stringResource(R.string.chat_thread_admin_close_dialog_confirm_button), style = MaterialTheme.typography.button, onClick = onConfirm)
        },
        dismissButton = {
            KiaTextButton(text = stringResource(R.string.chat_thread_admin_close_dialog_dismiss_button), style = MaterialTheme.typography.button, onClick = onDismiss)
        },
        title = { Text(stringResource(R.string.chat_thread_admin_close_dialog_title)) },
        text = { Text(stringResource(R.string.chat_thread_admin_close_dialog_message)) },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    )
}

@Composable
fun ChatScreen() {
    KiaTheme {

    }
}
