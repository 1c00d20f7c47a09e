/*
 * Renders a chat thread as a reversed, paged list of message bubbles that can jump to one target
 * message and highlight it. ChatMessages finds the target's index, scrolls there once, and passes
 * a highlight flag to Message until the user scrolls; a floating button returns the list to item
 * 0. Message places each bubble by sender and hands its content to MessageImage, MessageFile and
 * MessageText. MessageFile asks for storage permission on older Android before downloading with
 * the session token. The preview functions feed sample ChatMessage values into Message under
 * KiaTheme.
 */
package app.ui.chat

import android.Manifest
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.core.chat.ChatMessage
import app.core.chat.ChatMessageId

import common.c
import common.downloadFile
import common.mutable
import common.pagingItem
import common.sh
import common.t
import common.value
import common.core.Loading
import common.core.Paged2
import common.core.content

import core.S
import core.session
import core.chat.ChatFile
import core.session.token


import kotlinx.coroutines.launch

import sk.tormefen.emp.app.R

import ui.common.KiaEmpty
import ui.common.KiaIconButton
import ui.common.KiaRemoteImage
import ui.common.PagingLoading
import ui.theme.KiaTheme
import ui.theme.buttonDisabled
import ui.theme.iconBlue

@Composable
fun ChatMessages(
    modifier: Modifier = Modifier,
    messagesContent: Paged2<List<ChatMessage>>,
    chatMessageId: ChatMessageId? = null,
    emptyText: String,
    onPhoto: (String) -> Unit,
    onError: (String) -> Unit,
    onClearBadge: (() -> Unit)? = null,
    onScrollToBottom: () -> Unit,
) {
    // Index of the message with chatMessageId, or 0 when it is not in the list
    val index = remember(messagesContent.data) {
        // Keyed on the data list, so the index is recomputed when pages load. For ids [a, b, c]
        // with chatMessageId b this gives 1; with a null or absent id, indexOfFirst returns -1,
        // takeIf drops it and the result is 0.
        messagesContent.data.indexOfFirst { it.id == chatMessageId }.takeIf { it != -1 } ?: 0
    }
    // Records whether the one-time jump to the target message has run, so the launch below is not
    // repeated after it completes.
    val initialScrollForMessage = mutable(false)
    // Starts true only when the target sits past item 0, so a target at index 0 gets no highlight
    // from the start.
    val showDownloadBottomButton = mutable(index > 0)
    // Starting the list state at the target index puts the first frame near that message before
    // the explicit scroll runs.
    val lazyListState = rememberLazyListState(index)
    val coroutineScope = rememberCoroutineScope()

    val messages = messagesContent.data
    // remember has no key, so this keeps the id of the head message from the first composition.
    // Later code compares against it to tell whether a different message has since arrived at the
    // head.
    val lastMessageId = remember { messages.firstOrNull()?.id?.value }
    // Yields the message to highlight. It does so only while no scroll is running, the flag is
    // set, a target id was given and the index is in range. Any other case clears the flag, so one
    // user scroll ends the highlight; only the one-time jump below sets the flag again.
    val anchorMessage = derivedStateOf {
        if (
            lazyListState.isScrollInProgress.not() &&
            showDownloadBottomButton.value &&
            chatMessageId != null &&
            index < messagesContent.data.size
        ) {
            // Drops the highlight when the target is the message that was at the head on first
            // composition.
            messages[index].takeIf { lastMessageId != it.id.value }
        } else {
            showDownloadBottomButton.value = false
            null
        }
    }.value

    // The jump is attempted only once the target message is actually in the loaded data, which may
    // take several page loads.
    val hasUnreadMessage = messagesContent.data.any { it.id == chatMessageId }
    if (hasUnreadMessage && initialScrollForMessage.value.not()) {
        // Scrolls, then marks the jump as done and turns the highlight on. The two flags are set
        // only after scrollToItem returns.
        coroutineScope.launch {
            lazyListState.scrollToItem(index)
            initialScrollForMessage.value = true
            showDownloadBottomButton.value = true
        }
    }

    // This Box is needed for bottom down button
    Box(modifier, contentAlignment = Alignment.TopStart) {
        if (messages.isEmpty()) {
            KiaEmpty(
                Modifier.fillMaxSize(),
                emptyText,
                image = R.drawable.ic_empty_chat
            )
        } else {
            // Keyed on the head message, so this runs on first display and again whenever a
            // different message becomes first. It scrolls to item 0 only when the head id differs
            // from the captured one and that message's update flag is true. The badge callback
            // runs on every run of the effect.
            LaunchedEffect(messages.firstOrNull()) {
                if (lastMessageId != messages.firstOrNull()?.id?.value && messages.firstOrNull()?.update == true) {
                    lazyListState.scrollToItem(0)
                }

                onClearBadge?.invoke()
            }
            // reverseLayout puts item 0, and so the first element of the data, at the bottom.
            // Later items stack upward, and spacedBy with Alignment.Bottom keeps short threads
            // pinned to the bottom edge.
            LazyColumn(
                Modifier.fillMaxSize(),
                lazyListState,
                contentPadding = PaddingValues(16.dp),
                reverseLayout = true,
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Bottom)
            ) {
                // The previous-page item is added to the list only while that page is not Loading.
                // During loading, the indicator is drawn as an overlay instead (see below),
                // outside the scrolling content.
                if (messagesContent.previous !is Loading) {
                    pagingItem(messagesContent.previous, { PagingLoading() }, { })
                }
                // Items are keyed by id value so rows keep their identity and scroll position when
                // pages are added. LazyColumn rejects duplicate keys, so ids must be unique within
                // the data.
                items(messages, key = { it.id.value }) { message ->
                    Message(
                        message = message,
                        onPhoto = onPhoto,
                        onSnackbar = onError,
                        highlight = message == anchorMessage
                    )
                }
                // Emitted after all messages, so the reversed layout shows the next-page indicator
                // at the top of the thread.
                pagingItem(messagesContent.next, { PagingLoading() }, { })
            }
            if (messagesContent.previous is Loading) {
                PagingLoading(Modifier.align(Alignment.BottomCenter))
            }

            // Appears as soon as item 0 is not the first visible item. A click notifies the caller
            // before the coroutine scrolls back to item 0.
            if (lazyListState.firstVisibleItemIndex > 0) {
                KiaIconButton(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .offset(y = (-8).dp)
                        .background(buttonDisabled.copy(0.75f), CircleShape)
                        .size(34.dp),
                    { onScrollToBottom(); coroutineScope.launch { lazyListState.scrollToItem(0) } },
                ) {
                    Icon(painterResource(R.drawable.ic_chevron_bottom), "")
                }
            }
        }

    }
}

/**
 * Lays out one bubble in a row. A 1f spacer beside a 4f box gives the bubble at most four fifths
 * of the width left after the handle image. The handle image goes at the left for others' messages
 * and at the right for the user's own.
 */
@Composable
fun Message(
    modifier: Modifier = Modifier,
    message: ChatMessage,
    onPhoto: (String) -> Unit,
    onSnackbar: (String) -> Unit,
    highlight: Boolean = false
) {
    val isMyMessage = message.isMy
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        if (isMyMessage.not()) {
            Image(
                painterResource(R.drawable.ic_message_handle),
                "",
                Modifier.align(Alignment.Bottom)
            )
        }
        if (isMyMessage) Spacer(Modifier.weight(1f))
        Box(
            Modifier.weight(4f),
            contentAlignment = if (isMyMessage) Alignment.CenterEnd else Alignment.CenterStart
        ) {
            val backgroundColor = if (isMyMessage) c.primary else c.background
            val border = if (highlight)
                BorderStroke(
                    2.dp,
                    iconBlue
                )
            else null
            // Corner radii in RoundedCornerShape order: top start, top end, bottom end, bottom
            // start. Own messages get a square bottom-end corner and others a square bottom-start
            // corner, the corner next to the handle image.
            val pad = if (isMyMessage) listOf(16.dp, 16.dp, 0.dp, 16.dp)
            else listOf(16.dp, 16.dp, 16.dp, 0.dp)
            Surface(
                shape = RoundedCornerShape(
                    pad[0],
                    pad[1],
                    pad[2],
                    pad[3]
                ),
                color = backgroundColor,
                border = border
            ) {
                Column(
                    Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // A type containing "image", such as "image/png", shows a picture. Any other
                    // type, such as "doc", shows a download link. When a message has both, the
                    // file comes before the text.
                    message.file?.let { file ->
                        if (file.type.contains("image")) MessageImage(
                            url = file.url,
                            onPhoto = onPhoto
                        )
                        else MessageFile(file = file, onSnackbar = onSnackbar)
                    }
                    message.message?.let {
                        // Picks the color opposite to the one chosen for the bubble background, so
                        // selection handles stand out from the bubble.
                        val handleColor = if (isMyMessage) c.background else c.primary
                        MessageText(handleColor = handleColor, text = it)
                    }
                }
            }
        }
        if (isMyMessage.not()) Spacer(Modifier.weight(1f))
        if (isMyMessage) Image(
            painterResource(R.drawable.ic_message_handle_my),
            "",
            Modifier.align(Alignment.Bottom)
        )
    }
}

@Composable
private fun MessageText(modifier: Modifier = Modifier, handleColor: Color, text: String) {
    // Overrides selection colors for this text only. The highlight behind selected text uses the
    // handle color at 40% alpha.
    CompositionLocalProvider(
        LocalTextSelectionColors provides TextSelectionColors(
            handleColor = handleColor,
            backgroundColor = handleColor.copy(alpha = 0.4f)
        )
    ) {
        SelectionContainer(modifier) {
            Text(text)
        }
    }
}

@Composable
private fun MessageImage(modifier: Modifier = Modifier, url: String, onPhoto: (String) -> Unit) {
    val manager = LocalFocusManager.current
    KiaRemoteImage(
        modifier.fillMaxWidth().aspectRatio(0.75f).clip(sh.medium).clickable {
            // Focus is cleared before the photo callback runs.
            manager.clearFocus()
            onPhoto(url)
        },
        url,
        contentDescription = "",
        placeholderResId = R.drawable.img_placeholder_image,
        onError = { },
        contentScale = ContentScale.Crop
    )
}

@Composable
private fun MessageFile(modifier: Modifier = Modifier, file: ChatFile, onSnackbar: (String) -> Unit) {
    val context = LocalContext.current
    // The session token is passed to downloadFile with the file's parsed URI, type and name.
    val token = value(S.session.content.token)
    // Shows the downloading snackbar before starting the download. Both permission paths reuse
    // this same lambda.
    val download = {
        onSnackbar(context.getString(R.string.chat_thread_downloading))
        context.downloadFile(
            Uri.parse(file.url),
            file.type,
            file.name,
            token
        )
    }
    // The permission result decides the path: granted starts the download, denied shows the
    // storage-permission error text.
    val storagePermission = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            download()
        } else {
            onSnackbar(context.getString(R.string.chat_thread_error_storage_perm))
        }
    }

    Row(
        modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Icon(painterResource(R.drawable.ic_document), "")
        Text(
            text = file.name,
            modifier = Modifier.clickable {
                // Below API 29 (Q), writing the file requires a runtime WRITE_EXTERNAL_STORAGE
                // grant. On Q and later, the download starts directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    storagePermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else download()
            },
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = t.body1.copy(
                textDecoration = TextDecoration.Underline
            )
        )
    }
}

@Composable
@Preview(
    showBackground = true,
    name = "My Message",
    device = "width_dp=340,height_dp=100"
)
/**
 * Preview of the user's own long message on a 340dp-wide device, with no file attached.
 */
fun MessageMyPreview() {
    KiaTheme {
        Message(
            message = ChatMessage(
                id = ChatMessageId("1"),
                "Привет, возможно ты не пьёшь, теперь узнаешь что водки нет дня три, теперь если что, подклчайся и тихо бухай под компом или таблеток выпей успокоительных и из дома выходи в последнюю очередь",
                null,
                true,
                "Иван Петров",
            ),
            onPhoto = { },
            onSnackbar = { }
        )
    }
}

@Composable
@Preview(
    showBackground = true,
    name = "Not my Message",
    device = "width_dp=340,height_dp=100"
)
/**
 * Preview of another user's long message, with the handle image on the left.
 */
fun MessageNotMyPreview() {
    KiaTheme {
        Message(
            message = ChatMessage(
                id = ChatMessageId("1"),
                "Привет, Иван. Забухал на конюшне ещё 2 дня назад. в больничку сегодня намерен убытправить, гастрит спровоцировал у мужика. потом начнёт вонять',",
                null,
                false,
                "Анна",
            ),
            onPhoto = { },
            onSnackbar = { }
        )
    }
}

@Composable
@Preview(
    showBackground = true,
    name = "My Message Short",
    device = "width_dp=340,height_dp=100"
)
/**
 * Preview of a short own message, showing the bubble shrinking toward the right edge.
 */
fun MessageMyShortPreview() {
    KiaTheme {
        Message(
            message = ChatMessage(
                id = ChatMessageId("1"),
                "Привет",
                null,
                true,
                "Иван Петров",
            ),
            onPhoto = { },
            onSnackbar = { }
        )
    }
}

@Composable
@Preview(
    showBackground = true,
    name = "Not my Message Short",
    device = "width_dp=340,height_dp=100"
)
/**
 * Preview of a short message from another user, aligned to the start.
 */
fun MessageNotMyShortPreview() {
    KiaTheme {
        Message(
            message = ChatMessage(
                id = ChatMessageId("1"),
                "Привет, засранец",
                null,
                false,
                "Анна",
            ),
            onPhoto = { },
            onSnackbar = { }
        )
    }
}
@Composable
@Preview(
    showBackground = true,
    name = "Message with image",
    device = "width_dp=340,height_dp=100"
)
/**
 * Preview where the type "image" sends the file to MessageImage, with a relative URL and no text.
 */
fun MessageWithImagePreview() {
    KiaTheme {
        Message(
            message = ChatMessage(
                id = ChatMessageId("1"),
                null,
                ChatFile(
                    name = "bub.png",
                    type = "image",
                    url = "busan/upload/auth/avatar.png",
                ),
                true,
                "Анна",
            ),
            onPhoto = {

            },
            onSnackbar = {

            }
        )
    }
}
@Composable
@Preview(
    showBackground = true,
    name = "Message with file",
    device = "width_dp=340,height_dp=100"
)
/**
 * Preview where the type "doc" has no "image" substring, so the file is shown through MessageFile.
 */
fun MessageWithFilePreview() {
    KiaTheme {
        Message(
            message = ChatMessage(
                id = ChatMessageId("1"),
                null,
                ChatFile(
                    name = "bub.doc",
                    type = "doc",
                    url = "busan/upload/auth/avatar.png",
                ),
                true,
                "Анна",
            ),
            onPhoto = {

            },
            onSnackbar = {

            }
        )
    }
}
