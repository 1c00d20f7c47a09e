/*
 * Shows a blocking alert that reports invalid credentials, with a single OK button as the only way
 * to reach the caller's onDismiss. The dialog holds no visibility state of its own, so it stays on
 * screen for as long as the caller keeps composing it.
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
fun InvalidCredentialsDialog(onDismiss: () -> Unit) {
    // Back press and outside taps are disabled, and onDismissRequest is an empty lambda, so only
    // the OK button can end the dialog.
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
                text = stringResource(R.string.wallet_invalid_credentials_dialog_message),
                style = MaterialTheme.typography.body1,
            )
        },
    )
}

@Preview
@Composable
fun InvalidCredentialsDialogPreview() {
    KiaTheme {
        // The preview passes a no-op onDismiss, so pressing OK there changes nothing.
        InvalidCredentialsDialog(onDismiss = {})
    }
}
