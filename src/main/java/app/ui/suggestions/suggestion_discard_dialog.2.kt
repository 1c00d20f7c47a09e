package app.ui.suggestions

import androidx.compose.material.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.DialogProperties
import common.t
import sk.tormefen.emp.app.R
import ui.common.KiaTextButton
import ui.theme.KiaTheme

/**
 * The dialog never hides itself. The caller must stop showing it from onConfirm or onDismiss,
 * since back press and outside taps are ignored.
 */
@Composable
fun SuggestionDiscardDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Title and text are empty, so the two button labels carry the whole message.
    AlertDialog(
        title = PreviewTitle,
        text = PreviewText,
        confirmButton = {
            KiaTextButton(
                text = stringResource(R.string.suggestion_new_alert_discard),
                enabled = true,
                style = t.button,
                onClick = onConfirm
            )
        },
        dismissButton = {
            KiaTextButton(
                text = stringResource(R.string.suggestion_new_alert_cancel),
                enabled = true,
                style = t.button,
                onClick = onDismiss
            )
        },
        // The dialog closes only through its buttons
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    )
}

@Preview
@Composable
fun SuggestionDiscardDialogPreview() {
    KiaTheme {
        SuggestionDiscardDialog(
            onConfirm = {},
            onDismiss = {}
        )
    }
}
