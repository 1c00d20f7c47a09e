/*
 * Builds the Compose screen for writing a new suggestion, with a category dropdown, name and
 * description fields, an optional photo and a send button. The form values are held as state
 * inside SuggestionNewScreen and passed down to CategoryDropdown, InputField and ChosenImage,
 * whose callbacks write the values back and clear the matching error. A photo comes either from
 * the camera or from a picker, both started through activity-result launchers from a modal bottom
 * sheet of ChooserItem rows. The camera writes to one fixed file in the app's files directory,
 * shared through a FileProvider. The outcome of sending is read as a save state and handed to an
 * effect whenever it changes. validateInputs pairs three checks with their error setters and calls
 * onValid only when validate reports success.
 */
package app.ui.suggestions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import app.core.chat.ChatId
import app.core.suggestions.SuggestionFilterCategory
import app.core.suggestions.defaultSuggestionCategory
import common.C
import common.SH
import common.T
import common.core.ErrorWithMsg
import common.core.GrState
import common.mutable
import common.mutableSaveable
import common.rememberSnackbarState
import common.validate
import common.value
import core.S
import core.newSuggestion
import core.suggestionFilterCategories
import gr.Selected
import java.io.File
import kotlinx.coroutines.launch
import sk.tormefen.emp.app.R
import ui.common.InputField
import ui.common.KiaButton
import ui.common.KiaDivider
import ui.common.KiaLocalStorageImage
import ui.common.SimpleToolbar
import ui.theme.KiaTheme

/**
 * The camera request writes to this name and the camera result handler reads it back, so both must
 * use the same value. Each new capture overwrites the file left by the previous one.
 */
private const val TAKEN_PHOTO_NAME = "suggestion.jpg"

/**
 * Callers supply three exits: onDiscardDialog when the form holds input, onBack when it is empty,
 * and onNewCreated, which is passed to the save-state effect together with the ChatId result type.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun SuggestionNewScreen(
    onDiscardDialog: () -> Unit,
    onNewCreated: (ChatId) -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarState = rememberSnackbarState()
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // These two refs are attached to the name and description fields and are also passed to the
    // submit handler along with the error setters.
    val (nameRequester, descriptionRequester) = FocusRequester.createRefs()

    // The LaunchedEffect further down is keyed on this value, so each new state reruns it, and a
    // null state is skipped.
    val saveState: GrState<ErrorWithMsg, ChatId>? = value(S.newSuggestion)

    val categories: Selected<SuggestionFilterCategory> = value(S.suggestionFilterCategories)
    // The category and the three error messages use mutable, while the text fields and the image
    // use mutableSaveable.
    val (category, setCategory) = mutable<SuggestionFilterCategory?>(null)

    val (name, setName) = mutableSaveable("")
    val (description, setDescription) = mutableSaveable("")
    // Holds either the content Uri returned by the picker or a file Uri of the captured photo.
    // Null means no photo, and ChosenImage then shows its Add button.
    val (imagePath, setImagePath) = mutableSaveable<Uri?>(null)

    val (categoryError, setCategoryError) = mutable<String?>(null)
    val (nameError, setNameError) = mutable<String?>(null)
    val (descriptionError, setDescriptionError) = mutable<String?>(null)

    // Rejecting HalfExpanded leaves the sheet only Hidden or Expanded, and the back handler
    // depends on that when it checks for Expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded },
    )
    // hide() suspends, so it has to run in a coroutine on the composition scope. Callers ignore
    // the Job this lambda returns.
    val closeSheet = { scope.launch { sheetState.hide() } }
    // Leaving a form with any input asks for confirmation first
    val onDiscard =
        if (category != null || imagePath != null || name.isNotBlank() || description.isNotBlank()) {
            onDiscardDialog
        } else {
            onBack
        }

    // With RESULT_OK and a data Uri, the Uri becomes the image. RESULT_OK without data is silently
    // ignored, and a cancel does nothing. Any other result code shows the generic error snackbar.
    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        when(it.resultCode) {
            Activity.RESULT_OK -> {
                it.data?.data?.let { uri -> setImagePath(uri) }
            }
            Activity.RESULT_CANCELED -> {}
            else -> {
                scope.launch {
                    snackbarState.showSnackbar(context.getString(R.string.error))
                }
            }
        }
    }
    // Because the request passes EXTRA_OUTPUT, the result carries no Uri. Success is judged by
    // RESULT_OK together with the fixed file existing in filesDir.
    val takeImage = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val file = File(context.filesDir, TAKEN_PHOTO_NAME)
        if (it.resultCode == Activity.RESULT_OK && file.exists()) {
            setImagePath(file.toUri())
        } else if (it.resultCode != Activity.RESULT_CANCELED) {
            scope.launch {
                snackbarState.showSnackbar(context.getString(R.string.error))
            }
        }
    }

    // Back first closes an open sheet. Only when the sheet is not Expanded does it go to
    // onDiscard, which may ask for confirmation.
    BackHandler {
        if (sheetState.currentValue == ModalBottomSheetValue.Expanded) {
            closeSheet()
        } else {
            onDiscard()
        }
    }

    Surface {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SimpleToolbar(
                modifier = Modifier.statusBarsPadding(),
                text = stringResource(id = R.string.suggestion_new_title),
                onBack = onDiscard,
            )
            // weight(1f) gives this Box the height left under the toolbar, so the bottom sheet,
            // the scroll area and the snackbar all stay below the toolbar.
            Box(
                modifier = Modifier.weight(1f),
            ) {
                ModalBottomSheetLayout(
                    sheetContent = {
                        ChooserItem(
                            text = stringResource(R.string.suggestion_new_take_photo),
                            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                            hasDivider = true,
                            onClick = {
                                closeSheet()
                                val file = File(context.filesDir, TAKEN_PHOTO_NAME)
                                val output = FileProvider.getUriForFile(
                                    context,
                                    "${context.packageName}.provider",
                                    file,
                                )
                                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                                try {
                                    // The camera app writes through a content Uri from the
                                    // FileProvider whose authority is the package name plus
                                    // ".provider". launch throws ActivityNotFoundException when no
                                    // app can handle ACTION_IMAGE_CAPTURE, and that case is turned
                                    // into the error snackbar.
                                    takeImage.launch(intent)
                                } catch (e: ActivityNotFoundException) {
                                    scope.launch {
                                        snackbarState.showSnackbar(context.getString(R.string.error))
                                    }
                                }
                            },
                        )
                        ChooserItem(
                            text = stringResource(R.string.suggestion_new_choose_photo),
                            shape = RoundedCornerShape(0.dp),
                            onClick = {
                                closeSheet()
                                pickImage.launch(Intent(Intent.ACTION_PICK).setType("image/*"))
                            },
                        )
                    },
                    sheetState = sheetState,
                    sheetShape = RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp,
                    ),
                    scrimColor = C.primary.copy(alpha = 0.25f),
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        // The first entry of the category list is left out of the choices. Picking
                        // a category also clears its error.
                        CategoryDropdown(
                            modifier = Modifier.fillMaxWidth(),
                            categories = categories.items.drop(1),
                            selectCategory = {
                                setCategory(it)
                                setCategoryError(null)
                            },
                            text = category?.name?.value(context) ?: "",
                            error = categoryError,
                            setError = setCategoryError,
                        )
                        // Each edit clears this field's error, so an error message stays only
                        // until the user types again.
                        InputField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(nameRequester),
                            value = name,
                            labelText = stringResource(R.string.suggestion_new_label_name),
                            errorText = nameError,
                            onValueChange = {
                                setName(it)
                                setNameError(null)
                            },
                        )
                        InputField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(descriptionRequester),
                            value = description,
                            labelText = stringResource(R.string.suggestion_new_label_description),
                            errorText = descriptionError,
                            onValueChange = {
                                setDescription(it)
                                setDescriptionError(null)
                            },
                        )
                        // The keyboard is hidden and focus cleared before the sheet is shown, so
                        // the soft keyboard does not stay open over the sheet.
                        ChosenImage(
                            uri = imagePath,
                            onPick = {
                                keyboard?.hide()
                                focusManager.clearFocus()
                                scope.launch { sheetState.show() }
                            },
                            onClear = { setImagePath(null) },
                        )
                        // ValidateAndSubmit is called during composition with the current field
                        // values, and its result becomes the click handler. The handler is
                        // therefore rebuilt with fresh values on each recomposition.
                        KiaButton(
                            text = stringResource(R.string.suggestion_new_send),
                            onClick = ValidateAndSubmit(
                                keyboard, name, description, category, setNameError, context, nameRequester,
                                setDescriptionError, descriptionRequester, setCategoryError, imagePath,
                            ),
                        )
                    }
                    // The host is drawn after the form, so its snackbars appear above the form at
                    // the bottom of the surrounding Box.
                    SnackbarHost(
                        hostState = snackbarState,
                        modifier = Modifier.align(Alignment.BottomCenter),
                    )
                }
                // Keyed on saveState, so the effect restarts whenever a new state arrives, and
                // nothing runs while the state is null.
                LaunchedEffect(saveState) {
                    saveState?.let { suggestionNewSaveStateEffect(it, onNewCreated, snackbarState, context) }
                }
            }
        }
    }

}

/**
 * Shows a read-only field inside an ExposedDropdownMenuBox, with the open/closed flag kept
 * locally. Choosing an item reports it through selectCategory and collapses the menu.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun CategoryDropdown(
    modifier: Modifier = Modifier,
    categories: List<SuggestionFilterCategory>,
    selectCategory: (SuggestionFilterCategory) -> Unit,
    text: String,
    error: String?,
    setError: (String?) -> Unit,
) {
    val (expanded, setExpanded) = mutable(false)

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = setExpanded,
        modifier = modifier,
    ) {
        InputField(
            modifier = Modifier.fillMaxWidth(),
            value = text,
            labelText = stringResource(R.string.suggestion_new_label_category),
            errorText = error,
            readOnly = true,
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
            },
            singleLine = true,
            onValueChange = remember(setError) { { _: String -> setError(null) } },
        )

        // Tapping outside the menu collapses it without changing the selection.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = remember(setExpanded) { { setExpanded(false) } },
        ) {
            categories.forEach { item ->
                DropdownMenuItem(
                    onClick = { selectCategory(item); setExpanded(false) }
                ) {
                    // Each category name is resolved to text through value(...) with the current
                    // Context, as the screen does for the selected category.
                    Text(item.name.value(LocalContext.current))
                }
            }
        }
    }
}

/**
 * Shows one of two states: a thumbnail with a close badge when a uri is given, or an outlined Add
 * photo button when uri is null.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ChosenImage(
    modifier: Modifier = Modifier,
    uri: Uri?,
    onPick: () -> Unit,
    onClear: () -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The let block ends with the Surface call, which returns Unit and never null. The elvis
        // button therefore appears only when uri itself is null.
        uri?.let {
            KiaLocalStorageImage(
                modifier = Modifier
                    .size(100.dp)
                    .clip(SH.small),
                uri = it,
                placeholderResId = R.drawable.img_placeholder_image,
            )
            // A round 32dp badge is placed in the top-end corner over the 100dp thumbnail, and
            // tapping it calls onClear to remove the photo.
            Surface(
                onClick = onClear,
                modifier = Modifier
                    .padding(6.dp)
                    .size(32.dp)
                    .align(Alignment.TopEnd),
                shape = RoundedCornerShape(50),
                color = C.background,
            ) {
                Icon(
                    modifier = Modifier.padding(4.dp),
                    imageVector = Icons.Rounded.Close,
                    tint = C.primary,
                    contentDescription = null,
                )
            }
        } ?: KiaButton(
            text = stringResource(R.string.suggestion_new_add_photo),
            icon = {
                Icon(
                    modifier = Modifier.size(ButtonDefaults.IconSize),
                    imageVector = Icons.Default.Add,
                    contentDescription = null,
                )
            },
            border = BorderStroke(1.dp, C.primary),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = C.surface,
                contentColor = C.primary,
            ),
            onClick = onPick,
        )
    }
}

/**
 * A full-width tappable row used in the photo sheet. The caller gives the first row rounded top
 * corners to match the sheet shape and turns on its divider to separate it from the row below.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ChooserItem(
    modifier: Modifier = Modifier,
    text: String,
    shape: RoundedCornerShape,
    hasDivider: Boolean = false,
    onClick: () -> Unit,
) {
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        color = C.background,
    ) {
        Column {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                text = text,
                style = T.body1,
            )

            // The divider is inset 16dp on the start side, lining it up with the text padding.
            if (hasDivider) {
                KiaDivider(Modifier.padding(start = 16.dp))
            }
        }
    }
}

/**
 * Each check pairs a condition with the callback that sets its error. For example, a name "a", a
 * blank description and a null category make the last two conditions false.
 */
internal fun validateInputs(
    name: String,
    description: String,
    category: SuggestionFilterCategory?,
    setNameError: () -> Unit,
    setDescriptionError: () -> Unit,
    setCategoryError: () -> Unit,
    onValid: () -> Unit,
) {
    val isValid = validate {
        add(name.isNotBlank() to setNameError)
        add(description.isNotBlank() to setDescriptionError)
        add((category != null) to setCategoryError)
    }

    // onValid is reached only when validate returns true.
    if (isValid) onValid()
}

@Preview
@Composable
fun SuggestionNewPreview() {
    KiaTheme {
        // Empty lambdas stand in for all three navigation callbacks.
        SuggestionNewScreen({}, {}, {})
    }
}

@Preview
@Composable
fun CategoryDropdownPreview() {
    KiaTheme {
        // A single-item list is used so the open menu has one choice to show.
        CategoryDropdown(
            categories = listOf(defaultSuggestionCategory),
            selectCategory = {},
            text = "",
            error = "",
            setError = {},
        )
    }
}

@Preview
@Composable
fun ChosenImagePreview() {
    KiaTheme {
        // Exercises the branch with a uri, showing the thumbnail and its close badge.
        ChosenImage(
            uri = "https://dummyimage.com/600x400/000/fff".toUri(),
            onPick = {},
            onClear = {},
        )
    }
}

@Preview
@Composable
fun ChosenImageNullUriPreview() {
    KiaTheme {
        // A null uri exercises the Add photo button branch.
        ChosenImage(
            uri = null,
            onPick = {},
            onClear = {},
        )
    }
}
