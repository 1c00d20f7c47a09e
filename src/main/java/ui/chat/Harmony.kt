/*
 * Renders a chat screen for one conversation, either for a regular user, whose chat id is
 * requested from the store, or for an admin viewing a given user's chat. The chat id and the
 * per-chat message state are read from shared store state, and requests go out as ChatMsg actions
 * through send. The message state drives the body: content shows the conversation with an
 * attachment sheet and a live socket, loading and failure show placeholders, and null triggers the
 * first page request. The chat id must be known before messages are fetched, marked seen or
 * streamed over the socket. Keyboard height is turned into an extra bottom inset that both the
 * content and the snackbar respect.
 */
package ui.chat

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.SnackbarHost
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.statusBarsPadding
import app.harmonySocket
import app.send
import app.core.chat.AdminChatActive
import app.core.chat.AdminChatMessage
import app.core.chat.ChatId
import app.core.chat.ChatMsg
import app.core.chat.UserId
import app.core.chat.emptyChatId
import app.ui.chat.AttachmentSelectorBottomSheet
import app.ui.chat.ChatSocket
import common.C
import common.EffectSend
import common.mutable
import common.mutableSaveable
import common.rememberSnackbarState
import common.value
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.getContentOrNull
import common.core.isContent
import core.S
import core.harmony
import core.harmonyMessages
import core.harmonySendMessage
import kotlinx.coroutines.launch
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.KiaHorizontalProgress
import ui.common.SimpleToolbar
import ui.common.Toolbar
import kotlin.ranges.coerceAtLeast

/**
 * Screen entry point; isAdmin switches between the admin toolbar with a back action and the plain
 * chat toolbar, and chatMessage with its page lets the screen load the page that holds a
 * particular message.
 */
@Composable
fun HarmonyScreen(
    onPhoto: (String) -> Unit,
    onBack: () -> Unit = {},
    isAdmin: Boolean = false,
    userName: String? = null,
    userId: UserId? = null,
    chatMessage: AdminChatMessage? = null,
) {
    val scope = rememberCoroutineScope()
    val snackbar = rememberSnackbarState()
    val (attachment, setAttachment) = mutableSaveable<Uri?>(null)
    val harmony = value(S.harmony)

    // Falls back to emptyChatId until the harmony state holds content, so every lookup and request
    // below uses the placeholder id in the meantime.
    val chatId: ChatId by derivedStateOf {
        harmony.getContentOrNull() ?: emptyChatId
    }
    val messages = value(S.harmonyMessages)
    val chatMessages = derivedStateOf {
        messages[chatId]
    }.value

    // Refusing HalfExpanded means the attachment sheet only moves between hidden and fully
    // expanded.
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, confirmValueChange = {
        if (it == ModalBottomSheetValue.HalfExpanded) {
            false
        } else true
    })
    // Only non-admin users fetch their own chat id, and only while the harmony state is not yet
    // content.
    if (!isAdmin && !harmony.isContent) {
        EffectSend(ChatMsg.GetHarmonyId)
    }

    // Runs again whenever the target message id changes; if loaded messages lack that message, its
    // page is requested; with no target message, page is null and nothing is sent.
    LaunchedEffect(key1 = chatMessage?.id) {
        chatMessages.getContentOrNull()?.let {
            if (!it.data.any { it.id == chatMessage?.id }) {
                chatMessage?.page
                    ?.let { ChatMsg.GetHarmonyMessages(chatId, it, userId?.let(::AdminChatActive)) }
                    ?.let { send(it) }
            }
        }
    }

    Surface {
        Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.Start) {
            if (isAdmin) {
                // An explicit userName wins; otherwise the creator of the first loaded message is
                // used, recomputed when loading finishes or the chat id changes.
                val name = remember(chatMessages.isContent, chatId) {
                    userName ?: chatMessages.getContentOrNull()?.data?.firstOrNull()?.creator
                }
                SimpleToolbar(
                    Modifier.statusBarsPadding(),
                    name,
                    onBack = onBack
                )
            } else {
                ChatToolbar(Modifier.statusBarsPadding())
            }

            Box(Modifier.weight(1f).fillMaxWidth(), Alignment.TopStart) {
                val insets = LocalWindowInsets.current
                val density = LocalDensity.current
                // Keyboard height above the navigation bar, minus the 64dp input area
                val extraBottomInset = if (insets.ime.isVisible) {
                    // Example: a 300dp keyboard over a 48dp navigation bar gives 300 - 48 - 64 =
                    // 188dp; a 100dp keyboard gives -12dp, which is clamped to 0dp.
                    with(density) {
                        (insets.ime.bottom.toDp() - insets.navigationBars.bottom.toDp() - 64.dp)
                    }.coerceAtLeast(0.dp)
                } else 0.dp

                when (chatMessages) {
                    is Content -> {
                        val harmonySend = value(S.harmonySendMessage)
                        val (isSending, setSending) = mutable(false)
                        // A null id means the chat id is still the placeholder, so marking seen
                        // and opening the socket are skipped.
                        val id = if (chatId != emptyChatId) chatId else null
                        if (id != null) {
                            // Marks the chat seen again each time the first item of the message
                            // list changes.
                            LaunchedEffect(key1 = chatMessages.value.data.firstOrNull()) {
                                MarkSeenEffect(id).run()
                            }
                            // The socket view is attached only when a shared harmony socket
                            // exists; its activity callback feeds the isSending flag used for the
                            // progress bar below.
                            harmonySocket?.also { socket ->
                                ChatSocket(
                                    socket = socket,
                                    chatId = id,
                                    userId = userId,
                                    onAddMessage = AddHarmonyMessageHandler(chatId),
                                    onSocketReconnect = LoadHarmonyMessagesFirst(chatId, chatMessage, userId),
                                    onSocketError = LoadHarmonyMessagesSecond(chatId, chatMessage, userId),
                                    setIsActive = setSending
                                )
                            }
                        }
                        AttachmentSelectorBottomSheet(
                            Modifier,
                            isAdmin,
                            sheetState,
                            snackbar,
                            setAttachment
                        ) {
                            // Back is intercepted only while the sheet is open or an attachment is
                            // pending; the sheet is hidden first, and the attachment is cleared on
                            // a later press.
                            BackHandler(sheetState.isVisible || attachment != null) {
                                scope.launch {
                                    if (sheetState.isVisible) {
                                        sheetState.hide()
                                    } else setAttachment(null)
                                }
                            }
                            HarmonyContent(
                                isAdmin,
                                extraBottomInset,
                                chatMessages,
                                chatMessage,
                                onPhoto,
                                harmonySend,
                                attachment,
                                setAttachment,
                                scope,
                                snackbar,
                                chatId,
                                userId,
                                sheetState
                            )
                        }
                        // Drawn after the content inside the Box, so the progress bar overlays the
                        // top of the chat while the socket has not reported itself active.
                        if (
                            id != null &&
                            !isSending
                        ) {
                            KiaHorizontalProgress(Modifier.fillMaxWidth())
                        }
                    }
                    is Loading -> KiaLoading(Modifier.fillMaxSize())
                    is Failure -> {
                        KiaFailure(Modifier.fillMaxSize(), chatMessages.value, buttonBackgroundColor = C.surface)
                    }
                    // null means nothing has been requested for this chat yet. The target
                    // message's page is fetched, or page 0 when there is no target message, and
                    // only once the chat id is known (the placeholder gives an empty list).
                    null -> LaunchedEffect(chatId, harmony.isContent) {
                        if (harmony.isContent) {
                            send(ChatMsg.GetHarmonyMessages(chatId, chatMessage?.page ?: 0, userId?.let(::AdminChatActive)))
                        }
                    }
                    else -> {}
                }

                // For non-admin users the snackbar sits 96dp plus the keyboard inset above the
                // bottom; for admins it sits at the bottom edge.
                SnackbarHost(
                    snackbar,
                    Modifier
                        .padding(bottom = if (isAdmin) 0.dp else 96.dp + extraBottomInset)
                        .align(Alignment.BottomCenter)
                )
            }
        }
    }
}

/**
 * Fixed-height 56dp toolbar in the primary color, with 4dp outer padding on top, bottom and end
 * and 16dp inner horizontal padding.
 */
@Composable
fun ChatToolbar(modifier: Modifier = Modifier) {
    Toolbar(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 4.dp, end = 4.dp, top = 4.dp)
            .height(56.dp)
            .padding(horizontal = 16.dp),
        backgroundColor = C.primary,
        title = ComposableSingletonsHarmonyKt.lambda_1,
        endContent = ComposableSingletonsHarmonyKt.lambda_2
    )
}
