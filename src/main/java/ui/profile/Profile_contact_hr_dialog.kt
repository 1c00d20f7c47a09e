/*
 * Shows a dismissable alert dialog with a fixed title and body and a single OK button. Every way
 * of closing it calls the same onDismiss callback: the button, the back button or a tap outside.
 * The caller therefore owns the visibility state and must stop showing the dialog in that
 * callback.
 */
package ui.profile

import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.DialogProperties
import sk.tormefen.emp.app.R
import ui.common.KiaTextButton
import ui.theme.KiaTheme

@Composable
fun ContactHrDialog(onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = ComposableSingletons_Profile_contact_hr_dialogKt.`lambda-1`,
        text = ComposableSingletons_Profile_contact_hr_dialogKt.`lambda-2`,
        confirmButton = {
            KiaTextButton(
                text = stringResource(id = R.string.global_ok),
                colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colors.primary),
                style = MaterialTheme.typography.button,
                onClick = onDismiss
            )
        },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    )
}

/**
 * Design-time preview only, wrapped in the app theme with a no-op dismissal.
 */
@Preview(device = Devices.NEXUS_5, showBackground = true)
@Composable
fun ContactHrDialogPreview() {
    KiaTheme {
        ContactHrDialog(onDismiss = {})
    }
}
