/*
 * Shows a modal alert built from string resources whose only way out is its OK button, which calls
 * the caller's onDismiss, plus a themed preview of it.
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
fun WrongPinDialog(onDismiss: () -> Unit) {
    // Back press and outside taps are turned off and onDismissRequest is empty, so the dialog
    // stays up until OK runs onDismiss; the caller must stop composing it then.
    AlertDialog(
        onDismissRequest = {},
        dismissButton = {},
        confirmButton = {
            KiaTextButton(
                text = stringResource(R.string.global_ok),
                style = MaterialTheme.typography.button,
                onClick = onDismiss
            )
        },
        text = { Text(stringResource(R.string.wallet_AuthActivity_diectiveWording)) },
        title = { Text(stringResource(R.string.wallet_AuthActivity_headerWording)) },
        properties = DialogProperties(dismissOnClickOutside = false, dismissOnBackPress = false)
    )
}

@Preview
@Composable
fun WrongPinDialogPreview() {
    KiaTheme {
        // With an empty lambda, OK does nothing here.
        WrongPinDialog {}
    }
}
