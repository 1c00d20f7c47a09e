/*
 * Shows a blocking alert that reports a password mismatch, and calls the caller's onDismiss only
 * when OK is pressed. It has no state, so its lifetime is entirely the caller's: composing it
 * shows the dialog, and removing it from composition hides it.
 */
package ui.wallet.authentication

import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.DialogProperties
import sk.tormefen.emp.app.R
import ui.common.KiaTextButton
import ui.theme.KiaTheme

@Composable
fun PasswordMismatchDialog(onDismiss: () -> Unit) {
    // The empty onDismissRequest and the disabled back press and outside tap together ensure that
    // OK is the single exit.
    AlertDialog(
        onDismissRequest = { },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        confirmButton = {
            KiaTextButton(
                text = stringResource(R.string.global_ok),
                style = MaterialTheme.typography.button,
                onClick = onDismiss
            )
        },
        dismissButton = { },
        title = { },
        text = {
            Text(
                text = stringResource(R.string.wallet_password_mismatch_dialog_message),
                style = MaterialTheme.typography.body1,
            )
        },
    )
}

@Preview
@Composable
fun PasswordMismatchDialogPreview() {
    KiaTheme {
        // The preview has an empty onDismiss, so OK does nothing there.
        PasswordMismatchDialog(onDismiss = {})
    }
}
