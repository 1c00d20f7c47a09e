/*
 * Renders a chat message composer: a bordered text field with attach and send controls, an
 * optional preview row for the selected attachment, and a modal bottom sheet that offers camera,
 * gallery and document pickers. ChatInput keeps the message text itself, while the caller owns the
 * attachment Uri and the send state. Picks from the sheet reach the caller through onAttachment as
 * the same Uri type that ChatInput takes as attachment. Send state drives the UI: while loading,
 * edits and clearing are blocked and a progress indicator replaces the buttons. On Content the
 * text and attachment are cleared, and on Failure a message goes to onError.
 */
package app.ui.chat

import android.app.Activity
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddCircleOutline
import androidx.compose.material.icons.outlined.ArrowUpward
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.ui.suggestions.ChooserItem
import app.ui.suggestions.SheetHeader
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsWithImePadding
import common.ChatFocusException
import common.c
import common.logToCrashlytics
import common.mutable
import common.mutableSaveable
import common.sh
import common.t
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading
import common.core.isLoading
import core.chat.NewMessageFile
import java.io.File
import kotlinx.coroutines.launch
import sk.tormefen.emp.app.R
import ui.common.KiaIconButton
import ui.common.KiaLocalStorageImage
import ui.common.KiaProgress
import ui.common.message
import ui.theme.KiaTheme

/**
 * The camera result callback looks in the app's files directory for a file with this name, and
 * only treats the result as a photo if that file exists after RESULT_OK.
 */
private const val TAKEN_PHOTO_NAME = "chat_img.jpg"

/**
 * Maximum attachment size in bytes (20 MB)
 */
private const val MAX_ATTACHMENT_SIZE = 20_000_000L

/**
 * The code treats sendState by its cases: isLoading blocks editing, Content means success and
 * Failure means error. Any other value, including null, falls into the idle else branch of the
 * effect below.
 */
@Composable
fun ChatInput(
    modifier: Modifier = Modifier,
    sendState: GrState<ErrorWithMsg, Unit>?,
    attachment: Uri?,
    setAttachment: (Uri?) -> Unit,
    onAddAttachment: () -> Unit,
    onError: (String) -> Unit,
    onSend: (message: String, NewMessageFile?) -> Unit,
    onReset: () -> Unit
) {
    val context = LocalContext.current
    // This is read at composition and captured by the LaunchedEffect, so focus is restored after a
    // send only if the keyboard was showing when sendState changed.
    val isKeyboardVisible = LocalWindowInsets.current.ime.isVisible
    val focusRequester = remember { FocusRequester() }
    // The draft text starts as "" and is destructured into its value and setter.
    val (message, setMessage) = mutableSaveable("")

    Surface(color = c.background) {
        Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
            // attachmentDocumentFile returns a function that is invoked at once; its possibly null
            // result supplies the display name and MIME type below. It also receives onError and
            // setAttachment.
            val documentFile by derivedStateOf {
                attachmentDocumentFile(
                    attachment = attachment,
                    context = context,
                    onError = onError,
                    setAttachment = setAttachment
                )()
            }

            // Falls back to a localized unknown-name string when there is no document or it has no
            // name.
            val fileName = documentFile?.name
                ?: stringResource(id = R.string.chat_thread_unknown_file_name)

            // Falls back to "text/plain" when the document or its type is absent.
            val mimeType = documentFile?.type ?: "text/plain"

            // Updated by onFocusChanged below; it switches the border between full primary colour
            // and 40% alpha.
            val (isFocused, setFocused) = mutable(false)

            // The preview row appears only for a non-null Uri, and its close button is hidden
            // while a send is loading.
            if (attachment != null) {
                Attachment(
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 8.dp),
                    attachment = attachment,
                    fileName = fileName,
                    isSending = sendState.isLoading,
                    clearAttachment = { setAttachment(null) },
                )
            }

            // Modifier order matters: the outer 16dp padding places the border inset from the
            // edges, and the inner padding keeps text 16dp from the border's start. focusRequester
            // is attached here so the success branch of the effect can refocus this field.
            Input(
                modifier = Modifier
                    .padding(16.dp)
                    .border(
                        width = 1.dp,
                        color = if (isFocused) c.primary else c.primary.copy(alpha = 0.4f),
                        shape = sh.small
                    )
                    .padding(start = 16.dp, top = 4.dp, end = 4.dp, bottom = 4.dp)
                    .onFocusChanged { setFocused(it.isFocused) }
                    .focusRequester(focusRequester),
                message = message,
                attachment = attachment,
                isSending = sendState.isLoading,
                setMessage = { if (!sendState.isLoading) setMessage(it) },
                onAddAttachment = onAddAttachment,
                onSend = sendMessageAction(message, attachment, onSend, onError, context, fileName, mimeType),
            )
        }
    }

    // Reruns whenever sendState changes.
    LaunchedEffect(key1 = sendState) {
        when (sendState) {
            is Content -> {
                // On success the caller is told first, then focus is restored, then the draft is
                // cleared.
                onReset()
                // requestFocus can throw when the requester is not attached to a focused node; the
                // exception is wrapped and logged instead of crashing the screen.
                try {
                    if (isKeyboardVisible)
                        focusRequester.requestFocus()
                } catch (e: Exception) {
                    ChatFocusException(e).logToCrashlytics()
                }
                // The draft is cleared only on success, so after a Failure the text and attachment
                // stay for a retry.
                setMessage("")
                setAttachment(null)
            }

            is Failure -> onError(sendState.value.message(context))

            else -> {}
        }
    }
}

/**
 * Stateless row: the field grows up to 4 lines and then scrolls, and bottom alignment keeps the
 * buttons level with the last line as it grows. ImeAction.Done only hides the keyboard; it does
 * not send.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun Input(
    modifier: Modifier = Modifier,
    message: String,
    attachment: Uri?,
    isSending: Boolean,
    setMessage: (String) -> Unit,
    onAddAttachment: () -> Unit,
    onSend: () -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    Row(
        modifier = modifier.heightIn(min = 48.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {

        BasicTextField(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 12.dp)
                .padding(end = 4.dp),
            value = message,
            onValueChange = setMessage,
            enabled = !isSending,
            textStyle = t.body1,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
            maxLines = 4
        ) {
            // Decoration box: it() draws the editable text, and the placeholder is drawn over it
            // at 40% alpha only while the message is empty.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                it()
                if (message.isEmpty()) {
                    Text(
                        text = stringResource(R.string.chat_thread_message_placeholder),
                        color = LocalContentColor.current.copy(alpha = 0.4f),
                        style = t.body1,
                    )
                }
            }
        }

        // While a send is loading, a progress indicator replaces both the add and send buttons.
        if (isSending) {
            KiaProgress(
                modifier = Modifier
                    .size(38.dp)
                    .padding(8.dp)
                    .align(Alignment.CenterVertically),
                strokeWidth = 2.dp
            )
        } else {
            // The add button is hidden once an attachment is set, so only one attachment is held
            // at a time.
            if (attachment == null) {
                KiaIconButton(
                    onClick = onAddAttachment,
                    content = {
                        Icon(
                            imageVector = Icons.Outlined.AddCircleOutline,
                            contentDescription = null
                        )
                    }
                )
            }

            // Shown when there is non-blank text or an attachment. For example, "  " with no
            // attachment hides it, but "  " with an attachment shows it.
            AnimatedVisibility(visible = message.isNotBlank() || attachment != null) {
                SendButton(onClick = onSend)
            }
        }
    }
}

/**
 * Shows a 48dp thumbnail for the Uri with img_placeholder_file passed as fallback, then the file
 * name up to 2 lines ellipsized across the remaining width, then an optional clear button.
 */
@Composable
private fun Attachment(
    modifier: Modifier = Modifier,
    attachment: Uri,
    fileName: String,
    isSending: Boolean,
    clearAttachment: () -> Unit
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        KiaLocalStorageImage(
            modifier = Modifier
                .size(48.dp)
                .clip(shape = sh.small),
            uri = attachment,
            fallbackResId = R.drawable.img_placeholder_file
        )

        Text(
            text = fileName,
            style = t.body2,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f)
        )

        if (!isSending) {
            KiaIconButton(
                onClick = clearAttachment,
                content = {
                    Icon(imageVector = Icons.Outlined.Close, contentDescription = null)
                })
        }
    }
}

/**
 * The 48dp surface with 10dp padding leaves a 28dp visible clickable square. The onClick overload
 * of Surface is why the experimental Material opt-in is needed.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SendButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Surface(
        onClick = onClick,
        modifier = modifier
            .size(48.dp)
            .padding(10.dp),
        shape = sh.small,
        color = c.primary,
        content = {
            Icon(
                imageVector = Icons.Outlined.ArrowUpward,
                contentDescription = null,
                tint = c.onPrimary
            )
        }
    )
}

/**
 * Wraps content in a modal sheet opened through the caller's sheetState. Each launcher uses
 * StartActivityForResult. The file and gallery launchers forward a RESULT_OK data Uri to
 * onAttachment, ignore RESULT_CANCELED, and show a snackbar for any other code. A RESULT_OK with
 * no data Uri does nothing.
 */
@ExperimentalMaterialApi
@Composable
fun AttachmentSelectorBottomSheet(
    modifier: Modifier = Modifier,
    addSheetNavPadding: Boolean = true,
    sheetState: ModalBottomSheetState,
    snackbarState: SnackbarHostState,
    onAttachment: (Uri) -> Unit,
    content: @Composable () -> Unit
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // Hiding is a suspend call, so it runs in the remembered scope. The header close, back
    // handling and each picker action all share this lambda.
    val closeSheet = { scope.launch { sheetState.hide() } }

    val filePickLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        when (it.resultCode) {
            Activity.RESULT_OK -> it.data?.data?.let(onAttachment)

            Activity.RESULT_CANCELED -> {}
            else -> scope.launch { showAttachmentError(snackbarState, context) }
        }
    }

    val galleryPickLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        when (it.resultCode) {
            Activity.RESULT_OK -> it.data?.data?.let(onAttachment)

            Activity.RESULT_CANCELED -> {}
            else -> scope.launch { showPickImageError(snackbarState, context) }
        }
    }

    val takePictureLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        // The camera result ignores the returned intent and reads the fixed file instead.
        val file = File(context.filesDir, TAKEN_PHOTO_NAME)

        // A RESULT_OK whose file is missing falls to the else branch: that code is not
        // RESULT_CANCELED, so the error snackbar is shown. Uri.fromFile yields a file: scheme Uri.
        if (it.resultCode == Activity.RESULT_OK && file.exists()) {
            onAttachment(Uri.fromFile(file))
        } else if (it.resultCode != Activity.RESULT_CANCELED) {
            scope.launch { showTakeImageError(snackbarState, context) }
        }
    }

    // The back handler is registered only while the sheet is expanded, so back closes the sheet
    // instead of leaving the screen. When the sheet is hidden, other handlers receive back.
    if (sheetState.currentValue == ModalBottomSheetValue.Expanded) {
        BackHandler {
            closeSheet()
        }
    }

    ModalBottomSheetLayout(
        sheetContent = {
            Column(
                modifier = Modifier.then(
                    if (addSheetNavPadding) Modifier.navigationBarsWithImePadding() else Modifier
                )
            ) {
                SheetHeader(
                    title = stringResource(R.string.harmony_document_menu_title),
                    onClose = { closeSheet() }
                )
                Column(modifier = Modifier.padding(16.dp)) {
                    // The first item rounds the top, the middle item is square and the last rounds
                    // the bottom, so the three rows read as one card. Dividers follow the first
                    // two.
                    ChooserItem(
                        text = stringResource(R.string.suggestion_new_add_photo_camera),
                        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                        hasDivider = true,
                        onClick = {
                            TakeImageAction(
                                closeSheet = closeSheet,
                                context = context,
                                scope = scope,
                                takeImage = takePictureLauncher,
                                snackbarState = snackbarState
                            )()
                        },
                    )
                    ChooserItem(
                        text = stringResource(R.string.suggestion_new_add_photo_gallery),
                        shape = RoundedCornerShape(0.dp),
                        hasDivider = true,
                        onClick = {
                            PickImageAction(
                                closeSheet = closeSheet,
                                pickImage = galleryPickLauncher,
                                scope = scope,
                                snackbarState = snackbarState,
                                context = context
                            )()
                        },
                    )
                    // The document item reuses the header's title string.
                    ChooserItem(
                        text = stringResource(R.string.harmony_document_menu_title),
                        shape = RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp),
                        onClick = {
                            PickAttachmentAction(
                                closeSheet = closeSheet,
                                pickAttachment = filePickLauncher,
                                scope = scope,
                                snackbarState = snackbarState,
                                context = context
                            )()
                        },
                    )
                }
            }
        },
        modifier = modifier,
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        scrimColor = c.primary.copy(alpha = 0.25f),
        content = content,
    )
}

///////////////////////////////////////////////////////////////////////////
// Previews
///////////////////////////////////////////////////////////////////////////

@Preview
@Composable
fun AttachmentPreview() {
    // Uri.EMPTY is passed, so the thumbnail shows whatever the image composable renders for that
    // Uri.
    KiaTheme {
        Attachment(
            attachment = Uri.EMPTY,
            fileName = "File_PDF_1MB.pdf",
            isSending = false,
            clearAttachment = {}
        )
    }
}

@Preview
@Composable
fun InputEmptyPreview() {
    KiaTheme {
        // Renders the idle empty state: the placeholder text and the add button show, and the send
        // button is hidden.
        Input(
            message = "",
            attachment = null,
            setMessage = {},
            isSending = false,
            onAddAttachment = {},
            onSend = {}
        )
    }
}

@Preview
@Composable
fun InputOneLinePreview() {
    KiaTheme {
        // Content(Unit) enters the success branch of the effect, which with no-op callbacks only
        // clears the empty draft.
        ChatInput(
            sendState = Content(Unit),
            attachment = null,
            setAttachment = {},
            onSend = { _, _ -> },
            onError = {},
            onReset = {},
            onAddAttachment = {}
        )
    }
}

@Preview
@Composable
fun InputMultiLinePreview() {
    KiaTheme {
        ChatInput(
            sendState = Content(Unit),
            attachment = null,
            setAttachment = {},
            onSend = { _, _ -> },
            onError = {},
            onReset = {},
            onAddAttachment = {}
        )
    }
}

@Preview
@Composable
fun InputHasAttachmentPreview() {
    KiaTheme {
        // With a non-null Uri the preview row appears, the add button hides and the send button
        // shows even with empty text.
        ChatInput(
            sendState = Content(Unit),
            attachment = Uri.EMPTY,
            setAttachment = {},
            onSend = { _, _ -> },
            onError = {},
            onReset = {},
            onAddAttachment = {}
        )
    }
}

@Preview
@Composable
fun InputSendingPreview() {
    KiaTheme {
        // Loading disables the field, hides the clear button and replaces the buttons with the
        // progress indicator.
        ChatInput(
            sendState = Loading,
            attachment = Uri.EMPTY,
            setAttachment = {},
            onSend = { _, _ -> },
            onError = {},
            onReset = {},
            onAddAttachment = {}
        )
    }
}
