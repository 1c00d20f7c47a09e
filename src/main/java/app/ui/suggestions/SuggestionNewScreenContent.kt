/*
 * Renders the form for a new suggestion inside a Box: a scrolling column with a category dropdown,
 * a name field, a description field and an image picker, plus a bottom-aligned column with a
 * snackbar host and the send button. Every field value, error and setter comes from the caller, so
 * the screen only shows state and reports edits back through those setters. Each edit clears that
 * field's error. The send button's click handler receives the current values, error setters and
 * focus requesters, and the button shows a loading state from saveState.
 */
package app.ui.suggestions

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.chat.ChatId
import app.core.suggestions.SuggestionFilterCategory
import com.google.accompanist.insets.navigationBarsWithImePadding
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.isLoading
import common.value
import gr.Selected
import kotlinx.coroutines.CoroutineScope
import sk.tormefen.emp.app.R
import ui.common.InputField
import ui.common.KiaButton
import ui.common.Next

/**
 * The BoxScope receiver is needed because the bottom column uses align. Apart from scroll state
 * and remembered callbacks, this function holds no state of its own.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
internal fun BoxScope.NewSuggestionScreenContent(
    categories: Selected<SuggestionFilterCategory>,
    setCategory: (SuggestionFilterCategory?) -> Unit,
    setCategoryError: (String?) -> Unit,
    category: SuggestionFilterCategory?,
    categoryError: String?,
    nameRequester: FocusRequester,
    name: String,
    nameError: String?,
    setName: (String) -> Unit,
    setNameError: (String?) -> Unit,
    descriptionRequester: FocusRequester,
    description: String,
    descriptionError: String?,
    setDescription: (String) -> Unit,
    setDescriptionError: (String?) -> Unit,
    imagePath: Uri?,
    setImagePath: (Uri?) -> Unit,
    focusManager: FocusManager,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    snackbarState: SnackbarHostState,
    saveState: GrState<ErrorWithMsg, ChatId>,
    keyboard: SoftwareKeyboardController?,
    context: Context,
) {
    // The large bottom padding keeps the scrolled content able to end above the area that the
    // bottom-aligned column draws over. navigationBarsWithImePadding keeps the fields clear of the
    // keyboard.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .navigationBarsWithImePadding()
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp, bottom = 156.dp)
    ) {
        // drop(1) leaves out the first item of the category list, so items [A, B, C] show as [B,
        // C]. When no category is chosen, or it has no name, the dropdown gets empty text.
        CategoryDropdown(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            categories.items.drop(1),
            remember(setCategory, setCategoryError) {
                { selected: SuggestionFilterCategory ->
                    setCategory(selected)
                    // Picking a category clears any category error at once, without waiting for
                    // the next submit.
                    setCategoryError(null)
                }
            },
            category?.name?.value(LocalContext.current) ?: "",
            categoryError,
            setCategoryError,
        )
        // The remembered callback is rebuilt only when its setters change, not on each
        // recomposition caused by typing. Up to two lines are allowed, and the Next action is
        // built from moveFocusDown.
        InputField(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .focusRequester(nameRequester),
            value = name,
            labelText = stringResource(R.string.suggestion_new_label_name),
            errorText = nameError,
            action = Next(moveFocusDown),
            singleLine = false,
            maxLines = 2,
            onValueChange = remember(setName, setNameError) {
                { value: String ->
                    setName(value)
                    // Any edit to the name clears its error, so an error message from a failed
                    // submit disappears as soon as the user types.
                    setNameError(null)
                }
            },
        )
        // A second modifier fixing a height of 180 dp is passed positionally. This field has no
        // action, unlike the name field.
        InputField(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .focusRequester(descriptionRequester),
            Modifier.height(180.dp),
            value = description,
            labelText = stringResource(R.string.suggestion_new_label_description),
            errorText = descriptionError,
            singleLine = false,
            maxLines = 6,
            onValueChange = remember(setDescription, setDescriptionError) {
                { value: String ->
                    setDescription(value)
                    // As with the name, editing the description clears its error.
                    setDescriptionError(null)
                }
            },
        )
        // onPick is built again on every composition. onClear is remembered and keyed on
        // setImagePath.
        ChosenImage(uri = imagePath,
            onPick = ClearFocusAndShowSheet(focusManager, scope, sheetState),
            onClear = remember(setImagePath) { ClearImagePath(setImagePath) }
        )
    }
    // The Box aligns this column to the bottom centre, so it stays fixed while the form above it
    // scrolls.
    Column(
        Modifier
            .padding(bottom = 16.dp)
            .navigationBarsWithImePadding()
            .align(Alignment.BottomCenter)
    ) {
        // Snackbars from snackbarState show just above the send button.
        SnackbarHost(snackbarState)
        // ValidateAndSubmit is not remembered, so each composition builds it from the latest name,
        // description, category and imagePath.
        KiaButton(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            isLoading = saveState.isLoading(),
            text = stringResource(R.string.suggestion_new_send),
            icon = { Icon(Icons.Filled.Send, contentDescription = null) },
            onClick = ValidateAndSubmit(
                keyboard,
                name,
                description,
                category,
                setNameError,
                context,
                nameRequester,
                setDescriptionError,
                descriptionRequester,
                setCategoryError,
                imagePath
            )
        )
    }
}
