/*
 * Shows a modal alert with a PinTitle heading and resource texts, and routes its two buttons
 * straight to the caller's callbacks. The confirm button calls onDismiss and the dismiss button
 * calls onChange. The dialog keeps no state, so the caller decides what each choice does and when
 * it closes.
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
fun WeakPinDialog(
    onDismiss: () -> Unit,
    onChange: () -> Unit
) {
    // Back press and outside taps are ignored, so the user must pick one of the two buttons.
    val properties = DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
    )
    // The empty onDismissRequest means no system dismissal reaches either callback.
    AlertDialog(
        onDismissRequest = { },
        confirmButton = {
            KiaTextButton(
                text = stringResource(R.string.auth_passcode_easy_accept),
                style = MaterialTheme.typography.button,
                onClick = onDismiss,
            )
        },
        dismissButton = {
            KiaTextButton(
                text = stringResource(R.string.auth_passcode_easy_renter),
                style = MaterialTheme.typography.button,
                onClick = onChange,
            )
        },
        title = { PinTitle(stringResource(R.string.auth_passcode_easy)) },
        text = { Text(stringResource(R.string.auth_passcode_easy_text)) },
        properties = properties,
    )
}

@Composable
@Preview
fun WeakPinDialogPreview() {
    // No-op callbacks, so neither button has any effect in the preview.
    KiaTheme {
        WeakPinDialog(
            onDismiss = { },
            onChange = { },
        )
    }
}
