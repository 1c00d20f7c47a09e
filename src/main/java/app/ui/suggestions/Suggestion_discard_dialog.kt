/*
 * Shows a modal dialog that asks whether to discard a new suggestion, with a discard button and a
 * cancel button. Each button calls its own callback, and the caller decides what discarding and
 * closing mean. The title and message come from two internal composables that the dialog passes as
 * slots. A preview renders the dialog in the theme.
 */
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
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import common.T

/**
 * The dialog holds no visibility state; the caller shows or removes it, usually from inside
 * onConfirm or onDismiss.
 */
@Composable
fun SuggestionDiscardDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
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

/**
 * Preview with no-op callbacks, so both buttons do nothing.
 */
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

/**
 * Serves as the dialog's real title slot, styled as h6.
 */
internal val PreviewTitle = @Composable { Text(stringResource(R.string.suggestion_new_alert_title), style = T.h6) }

/**
 * Serves as the dialog's message slot, as body text dimmed to alpha 0.8.
 */
internal val PreviewText = @Composable {
    Text(
        stringResource(R.string.suggestion_new_alert_message),
        style = T.body1,
        color = LocalContentColor.current.copy(alpha = 0.8f)
    )
}

/**
 * Renders the dialog with two empty callbacks.
 */
private val PreviewButton = @Composable { SuggestionDiscardDialog({}, {}) }
