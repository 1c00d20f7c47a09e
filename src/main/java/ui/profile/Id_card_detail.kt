/*
 * Shows the stored ID card photo and lets the user add one from the camera or the gallery, or
 * delete it. The screen reads the shared `S.idCard` state and talks to the store only through
 * `IdCardMsg` messages: Get on entry, Post after a new image, Delete, and CleanFailed. The photo
 * itself is one file, `ID_CARD_PHOTO_NAME` under `filesDir`. Whether that file exists decides
 * between the image view and an empty placeholder whose button opens a camera/gallery bottom
 * sheet. A delete sets a local flag, so that a following Failure state opens an error dialog over
 * the current content instead of replacing the screen.
 */
package ui.profile

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import app.send
import app.ui.suggestions.ChooserItem
import app.ui.suggestions.SheetHeader
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.google.accompanist.insets.statusBarsPadding
import common.EffectSend
import common.c
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading
import common.core.value
import common.mutable
import common.rememberSnackbarState
import core.S
import core.idCard
import core.profile.IdCardMsg
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import sk.tormefen.emp.app.R
import ui.common.KiaButton
import ui.common.KiaFailure
import ui.common.KiaImage
import ui.common.KiaLoading
import ui.common.KiaLocalStorageImage
import ui.common.KiaTextButton
import ui.common.SimpleToolbar
import ui.common.message

/**
 * Every read and write in this screen goes to this single path under `filesDir`, so a new camera
 * or gallery photo overwrites the previous one.
 */
const val ID_CARD_PHOTO_NAME = "idCard.png"

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun IdCardScreen(
    onBack: () -> Unit
) {
    val context: Context = LocalContext.current
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    val snackbarState: SnackbarHostState = rememberSnackbarState()
    // `remember` keeps the same `File` object across recompositions; it only names the path and
    // does not create the file.
    val saveFile: File = remember { File(context.filesDir, ID_CARD_PHOTO_NAME) }
    val stateIdCard: GrState<ErrorWithMsg, Unit>? = value(S.idCard)
    // `imagePath` starts from whether the file is on disk at first composition; null selects the
    // placeholder and bottom sheet in `ImageContent`, and non-null selects the image.
    val (imagePath: Uri?, setImagePath) = mutable(if (saveFile.exists()) Uri.fromFile(saveFile) else null)
    val (dialogDeleteCard, setDialogDeleteCard) = mutable(false)
    // Marks that a Delete has been sent, so the next Failure is read as a delete error rather than
    // a load failure.
    val (idCardDeleted, setIdCardDeleted) = mutable(false)
    val (deleteError, setDeleteError) = mutable<String?>(null)
    // Get carries true only when no local photo file was found on entry.
    EffectSend(IdCardMsg.Get(imagePath == null))
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded }
    )
    // `hide()` is a suspending animation, so it runs in a launched coroutine; the `Job` is
    // returned but callers here ignore it.
    val closeSheet: () -> Job = { coroutineScope.launch { sheetState.hide() } }
    // On `RESULT_OK` with a data URI, the image is copied into `saveFile` and then posted.
    // `RESULT_OK` without data does nothing, `RESULT_CANCELED` is silent, and any other code shows
    // the pick-failure snackbar.
    val galleryChooserLauncher: ManagedActivityResultLauncher<Intent, ActivityResult> =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                result.data?.data?.let { uri ->
                    try {
                        // Keep a local copy of the picked image before uploading it
                        val bytes = context.contentResolver
                            .openInputStream(uri)!!
                            .use { it.readBytes() }
                        // The whole image is held in memory as one byte array before it overwrites
                        // any earlier photo in `saveFile`.
                        saveFile.outputStream().use { file ->
                            file.write(bytes)
                        }
                        // Post carries the picked content URI, not the local file URI, and is
                        // reached only after the copy succeeded.
                        send(IdCardMsg.Post(uri))
                    } catch (e: Exception) {
                        coroutineScope.launch {
                            pickImageWriteFailed(snackbarState, context)
                        }
                    }
                }
            } else if (result.resultCode != RESULT_CANCELED)
                coroutineScope.launch {
                    pickImageFailed(snackbarState, context)
                }
        }
    // The camera result carries no image, so success is judged by the file existing. For example,
    // `RESULT_OK` with no file falls to the else branch: OK differs from CANCELED, so the
    // take-image snackbar is shown.
    val cameraChooserLauncher: ManagedActivityResultLauncher<Intent, ActivityResult> =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK && saveFile.exists()) {
                send(IdCardMsg.Post(Uri.fromFile(saveFile)))
            } else if (result.resultCode != RESULT_CANCELED)
                coroutineScope.launch {
                    takeImageFailed(snackbarState, context)
                }
        }
    // Back closes the sheet only when it is fully expanded; in any other sheet value, `Hidden`
    // included, it leaves the screen.
    BackHandler {
        when (sheetState.currentValue) {
            ModalBottomSheetValue.Expanded -> closeSheet()
            else -> onBack()
        }
    }
    Surface(color = MaterialTheme.colors.surface) {
        Column(modifier = Modifier.fillMaxSize()) {
            SimpleToolbar(
                modifier = Modifier.statusBarsPadding(),
                text = stringResource(R.string.profile_sheet_id_card),
                onBack = onBack,
                endContent = { IdCardToolbarContent(imagePath, stateIdCard) { setDialogDeleteCard(true) } }
            )
            when (stateIdCard) {
                is Content -> {
                    // Re-reads the file during composition, so a photo just written by a picker,
                    // or a file gone after a delete, is reflected when Content arrives.
                    setImagePath(if (saveFile.exists()) Uri.fromFile(saveFile) else null)
                    ImageContent(
                        scope = this,
                        uri = imagePath,
                        state = sheetState,
                        closeSheet = closeSheet,
                        file = saveFile,
                        snackbarState = snackbarState,
                        takeImage = cameraChooserLauncher,
                        pickImage = galleryChooserLauncher
                    )
                }
                is Loading -> KiaLoading(
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding(
                            start = true,
                            end = true,
                            bottom = true
                        )
                )
                is Failure -> {
                    // A failure after a delete request is shown in a dialog over the current content
                    if (idCardDeleted) {
                        // `deleteError` is set from the failure message during composition; a
                        // non-null value opens the error dialog below, while the last known image
                        // or placeholder stays visible.
                        setDeleteError(stateIdCard.value.message(context))
                        ImageContent(
                            scope = this,
                            uri = imagePath,
                            state = sheetState,
                            closeSheet = closeSheet,
                            file = saveFile,
                            snackbarState = snackbarState,
                            takeImage = cameraChooserLauncher,
                            pickImage = galleryChooserLauncher
                        )
                    } else
                        KiaFailure(
                            modifier = Modifier
                                .fillMaxSize()
                                .navigationBarsPadding(
                                    start = true,
                                    end = true,
                                    bottom = true
                                ),
                            error = stateIdCard.value,
                            buttonBackgroundColor = c.surface
                        )
                }
                // With no state yet, nothing is drawn below the toolbar.
                null -> { }
            }
        }
        // Declared after the Column, so the pick, write and camera messages are drawn over the
        // content, at the bottom above the navigation bar.
        SnackbarHost(
            hostState = snackbarState,
            modifier = Modifier.fillMaxSize().navigationBarsPadding().wrapContentHeight(Alignment.Bottom)
        )
    }
    // The confirmation is drawn outside the `Surface`, so it sits over the whole screen whatever
    // state is shown.
    if (dialogDeleteCard) {
        // Keyed on the setters, so the same lambda is reused across recompositions while the
        // setters stay the same.
        val onDismiss = remember(setDialogDeleteCard) { { setDialogDeleteCard(false) } }
        // Delete is sent first, then the dialog closes and `idCardDeleted` is set, so a Failure
        // arriving for this request is routed to the error dialog.
        val onDelete = remember(setDialogDeleteCard, setIdCardDeleted) {
            {
                send(IdCardMsg.Delete)
                setDialogDeleteCard(false)
                setIdCardDeleted(true)
            }
        }
        DeleteCardDialog(onDismiss = onDismiss, onDelete = onDelete)
    }
    // The error dialog stays open until its button runs this lambda; clearing `deleteError` closes
    // it, and CleanFailed is sent so the store can drop the failure state.
    if (deleteError != null) {
        val onDismiss = remember(setIdCardDeleted, setDeleteError) {
            {
                setIdCardDeleted(false)
                setDeleteError(null)
                send(IdCardMsg.CleanFailed)
            }
        }
        ErrorDeleteCardDialog(onDismiss = onDismiss, error = deleteError)
    }
}

/**
 * Placeholder for when no photo file exists; its button only calls `onPick`, which in
 * `ImageContent` expands the bottom sheet.
 */
@Composable
private fun EmptyIdCard(onPick: () -> Unit) {
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize()
            .navigationBarsPadding(
                start = true,
                end = true,
                bottom = true
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        KiaImage(
            modifier = Modifier
                .weight(1f, false)
                .padding(horizontal = 74.dp),
            drawableRes = R.drawable.ic_id_card,
            contentDescription = ""
        )
        Text(
            modifier = Modifier.padding(top = 56.dp),
            text = stringResource(R.string.profile_sheet_missing_id_card),
            color = LocalContentColor.current.copy(alpha = 0.8f),
            style = MaterialTheme.typography.subtitle1
        )
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = stringResource(R.string.profile_sheet_missing_id_card_description),
            color = LocalContentColor.current.copy(alpha = 0.6f),
            style = MaterialTheme.typography.body2,
            textAlign = TextAlign.Center
        )
        KiaButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 40.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = c.surface),
            border = BorderStroke(1.dp, c.onSurface),
            text = stringResource(R.string.profile_sheet_add_id_card_button),
            icon = { Icon(imageVector = Icons.Default.Add, contentDescription = null) },
            onClick = onPick
        )
    }
}

/**
 * The empty `onDismissRequest`, together with disabling back press and outside clicks, means only
 * the two buttons can close this dialog.
 */
@Composable
private fun DeleteCardDialog(
    onDismiss: () -> Unit,
    onDelete: () -> Unit
) {
    AlertDialog(
        onDismissRequest = { },
        confirmButton = {
            KiaTextButton(
                text = stringResource(R.string.profile_sheet_delete_dialog_id_card_button),
                isUppercase = false,
                style = MaterialTheme.typography.button,
                onClick = onDelete
            )
        },
        dismissButton = {
            KiaTextButton(
                text = stringResource(R.string.profile_alert_logout_button_dismiss),
                isUppercase = false,
                style = MaterialTheme.typography.button,
                onClick = onDismiss
            )
        },
        title = {
            Text(text = stringResource(R.string.profile_sheet_delete_dialog_id_card_title))
        },
        text = {
            Text(text = stringResource(R.string.profile_sheet_delete_dialog_id_card_text))
        },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    )
}

/**
 * Shows the delete failure message with a single dismiss button; like the confirmation, it cannot
 * be closed by back press or an outside click.
 */
@Composable
private fun ErrorDeleteCardDialog(
    onDismiss: () -> Unit,
    error: String
) {
    AlertDialog(
        onDismissRequest = { },
        confirmButton = {},
        dismissButton = {
            KiaTextButton(
                text = stringResource(R.string.profile_alert_logout_button_dismiss),
                isUppercase = false,
                style = MaterialTheme.typography.button,
                onClick = onDismiss
            )
        },
        title = {
            Text(text = stringResource(R.string.profile_sheet_delete_dialog_id_card_error))
        },
        text = {

            Text(
                text = error,
                color = LocalContentColor.current.copy(alpha = 0.8f),
                style = MaterialTheme.typography.body1
            )

        },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    )
}

/**
 * Picks between two layouts from `uri`: a null `uri` gives the placeholder wrapped in a modal
 * bottom sheet offering camera and gallery, and a non-null `uri` gives the stored image. The
 * caller's `ColumnScope` is passed in so the image can take the remaining height with `weight`.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ImageContent(
    scope: ColumnScope,
    uri: Uri?,
    state: ModalBottomSheetState,
    closeSheet: () -> Job,
    file: File,
    snackbarState: SnackbarHostState,
    takeImage: ManagedActivityResultLauncher<Intent, ActivityResult>,
    pickImage: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    val context: Context = LocalContext.current
    // This scope shows the sheet from the placeholder button and is handed to both actions for
    // their own coroutines.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    if (uri == null)
        ModalBottomSheetLayout(
            sheetContent = {
                Column(
                    modifier = Modifier.navigationBarsWithImePadding(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    val onClose: () -> Unit =
                        remember(closeSheet) { { closeSheet() } }
                    SheetHeader(
                        title = stringResource(R.string.suggestion_new_add_photo),
                        onClose = onClose
                    )
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        ChooserItem(
                            text = stringResource(R.string.suggestion_new_add_photo_camera),
                            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                            hasDivider = true,
                            onClick = {
                                TakeImageAction(
                                    closeSheet = closeSheet,
                                    photoFile = file,
                                    scope = coroutineScope,
                                    context = context,
                                    takeImage = takeImage,
                                    snackbarState = snackbarState
                                )()
                            }
                        )
                        ChooserItem(
                            text = stringResource(R.string.suggestion_new_add_photo_gallery),
                            shape = RoundedCornerShape(
                                bottomStart = 16.dp,
                                bottomEnd = 16.dp
                            ),
                            onClick = {
                                PickImageAction(
                                    closeSheet = closeSheet,
                                    pickImage = pickImage,
                                    scope = coroutineScope,
                                    snackbarState = snackbarState,
                                    context = context
                                )()
                            }
                        )
                    }
                }
            },
            sheetState = state,
            sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            scrimColor = c.primary.copy(alpha = 0.25f),
            content = { EmptyIdCard(onPick = { coroutineScope.launch { state.show() } }) })
    else
        with(scope) {
            // `weight(1f)` fills the height left below the toolbar, and `ContentScale.Fit` keeps
            // the whole card visible without cropping.
            KiaLocalStorageImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding(
                        start = true,
                        end = true,
                        bottom = true
                    )
                    .weight(1f),
                uri = uri,
                contentScale = ContentScale.Fit
            )
        }
}
