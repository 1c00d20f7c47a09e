/*
 * Outlined Compose text inputs that show an error state with a message below and tie an optional
 * keyboard action to the IME button. InputField builds keyboard options and handlers from the
 * action's subtype, draws the text field, then adds error text underneath when an error string is
 * present. PasswordInputField keeps a shown/hidden flag, picks the masking and eye icon from it,
 * and delegates everything else to InputField. The caller owns the text through value and
 * onValueChange. Three previews render these under KiaTheme.
 */
package ui.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import common.mutable

import sk.tormefen.emp.app.R

import ui.theme.KiaTheme

/**
 * Keeps no text of its own: typed input appears only after the caller feeds the new string from
 * onValueChange back in as value.
 */
@Composable
fun InputField(
    modifier: Modifier = Modifier,
    fieldModifier: Modifier = Modifier,
    value: String,
    labelText: String,
    errorText: String?,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    action: KeyboardAction? = null,
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(),
    trailingIcon: @Composable (() -> Unit)? = null,
    singleLine: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onValueChange: (String) -> Unit
) {
    val focusManager = LocalFocusManager.current
    // Neither when has an else branch, so they compile only while Done and Next cover every
    // KeyboardAction subtype, and a new subtype needs a branch in both. The IME key and its
    // handler come from the same subtype, so Done shows a Done key and runs on onDone.
    val keyboardOption = when (action) {
        is Done -> KeyboardOptions(imeAction = ImeAction.Done)
        is Next -> KeyboardOptions(imeAction = ImeAction.Next)
        null -> KeyboardOptions.Default
    }
    val keyboardActions = when (action) {
        is Done -> KeyboardActions(onDone = { action.run(focusManager) })
        is Next -> KeyboardActions(onNext = { action.run(focusManager) })
        null -> KeyboardActions.Default
    }
    // modifier sizes the column holding field and error text, while fieldModifier applies only to
    // the text field.
    Column(modifier.fillMaxWidth()) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = fieldModifier
                .fillMaxWidth()
                .padding(bottom = 2.dp),
            enabled = enabled,
            readOnly = readOnly,
            label = { InputFieldLabelText(labelText) },
            trailingIcon = trailingIcon,
            isError = errorText != null,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOption,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = maxLines,
            colors = colors
        )
        if (errorText != null) InputFieldErrorText(errorText)
    }
}

@Composable
fun PasswordInputField(
    modifier: Modifier = Modifier,
    value: String,
    labelText: String,
    errorText: String?,
    action: KeyboardAction? = null,
    onValueChange: (String) -> Unit
) {
    // The flag starts false, so the password is masked on first display.
    val (isPassShown, setPassShown) = mutable(false)
    // The mask applies only to what is drawn: "abc" shows as "***", but onValueChange still
    // receives the plain text.
    val transform =
        if (isPassShown) VisualTransformation.None
        else PasswordVisualTransformation('*')
    val colors = TextFieldDefaults.outlinedTextFieldColors(
        trailingIconColor = MaterialTheme.colors.primary
    )
    // No fieldModifier, enabled, readOnly or singleLine is passed, so those take InputField's
    // defaults.
    InputField(
        modifier = modifier,
        value = value,
        labelText = labelText,
        errorText = errorText,
        visualTransformation = transform,
        action = action,
        colors = colors,
        trailingIcon = {
            // Toggles whether the password is shown in plain text
            IconButton(onClick = remember(setPassShown, isPassShown) {
                { setPassShown.invoke(!isPassShown) }
            }) {
                // The drawable follows the flag, with ic_eye_shown when text is visible and
                // ic_eye_hidden when masked, while the content description stays the same.
                Icon(
                    painter = painterResource(
                        if (isPassShown) R.drawable.ic_eye_shown else R.drawable.ic_eye_hidden
                    ),
                    contentDescription = stringResource(R.string.login_password_visibility_cont_desc)
                )
            }
        },
        onValueChange = onValueChange
    )
}

@Preview(name = "Input Field - Light")
@Composable
fun InputFieldPreview() {
    KiaTheme {
        InputField(
            modifier = Modifier.padding(horizontal = 16.dp),
            value = "value",
            labelText = "Label",
            errorText = null,
            onValueChange = {}
        )
    }
}

@Preview(name = "Input Field with error- Light")
@Composable
fun InputFieldErrorPreview() {
    // The non-null errorText makes this preview show the error outline and message.
    KiaTheme {
        InputField(
            modifier = Modifier.padding(horizontal = 16.dp),
            value = "value",
            labelText = "Label",
            errorText = "Error",
            onValueChange = {}
        )
    }
}

@Preview(name = "Password - Light")
@Composable
fun PasswordInputFieldPreview() {
    // The field starts masked, so "value" appears as five asterisks.
    KiaTheme {
        PasswordInputField(
            modifier = Modifier.padding(horizontal = 16.dp),
            value = "value",
            labelText = "Password",
            errorText = null,
            onValueChange = {}
        )
    }
}
