/*
 * Shows a log-out alert that only its buttons can close; the dismiss button runs the caller's
 * onDismiss, and the confirm button, title and text come from shared lambdas. The preview renders
 * another shared lambda inside the app theme.
 */
package ui.login

import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import sk.tormefen.emp.app.R
import ui.common.KiaTextButton
import ui.theme.KiaTheme

@Composable
fun LogoutDialog(
    onDismiss: () -> Unit,
) {
    // Back press and outside clicks do not close the dialog; only its buttons do.
    val properties = DialogProperties(false, false)
    // The empty dismiss-request handler matches the disabled back press and outside click, so the
    // dialog is closed only through onDismiss.
    AlertDialog(
        { },
        LogoutDialogComposableSingletons.lambda1,
        dismissButton = {
            KiaTextButton(
                text = stringResource(R.string.profile_alert_logout_button_dismiss),
                style = MaterialTheme.typography.button,
                onClick = onDismiss,
            )
        },
        title = LogoutDialogComposableSingletons.lambda2,
        text = LogoutDialogComposableSingletons.lambda3,
        properties = properties,
    )
}

@Composable
fun LogoutDialogPreview() {
    KiaTheme(content = LogoutDialogComposableSingletons.lambda4)
}
