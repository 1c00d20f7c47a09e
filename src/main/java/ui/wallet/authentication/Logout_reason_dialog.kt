/*
 * Shows a blocking alert that tells the user they were logged out, with one explicitly enabled OK
 * button that forwards to the caller's onDismiss. Because it keeps no state, the caller must stop
 * composing it inside onDismiss, or it stays on screen.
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
fun LogOutReasonDialog(onDismiss: () -> Unit) {
    // Dismissal by back press or outside tap is turned off and onDismissRequest ignores requests,
    // so OK is the only way out.
    AlertDialog(
        onDismissRequest = { },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        confirmButton = {
            KiaTextButton(
                text = stringResource(R.string.global_ok),
                enabled = true,
                style = MaterialTheme.typography.button,
                onClick = onDismiss
            )
        },
        dismissButton = { },
        title = { },
        text = {
            Text(
                text = stringResource(R.string.wallet_logged_out_dialog_message),
                style = MaterialTheme.typography.body1,
            )
        },
    )
}

@Preview
@Composable
fun LogOutReasonDialogPreview() {
    KiaTheme {
        // The preview uses an empty onDismiss, so the dialog stays visible after OK.
        LogOutReasonDialog(onDismiss = {})
    }
}
