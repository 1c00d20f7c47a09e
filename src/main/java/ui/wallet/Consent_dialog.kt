/*
 * Shows a modal consent dialog with a fixed Slovak title and body, plus agree and not-now buttons
 * that call the caller's onConfirm and onDismiss callbacks directly. The dialog never closes
 * itself. Back press, outside taps and the dialog's own dismiss request are all ignored, so the
 * caller has to stop composing it from one of the two callbacks. A preview renders it inside
 * KiaTheme.
 */
package ui.wallet

import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.DialogProperties
import sk.tormefen.emp.app.R
import ui.common.KiaTextButton
import ui.theme.KiaTheme

@Composable
fun WalletConsentDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // onDismissRequest is empty and the DialogProperties below turn off back-press and outside-tap
    // dismissal, so only the two buttons can lead to the dialog going away.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            KiaTextButton(
                text = stringResource(R.string.global_agree),
                enabled = true,
                style = MaterialTheme.typography.button,
                onClick = onConfirm
            )
        },
        dismissButton = {
            KiaTextButton(
                text = stringResource(R.string.global_not_now),
                enabled = true,
                style = MaterialTheme.typography.button,
                onClick = onDismiss
            )
        },
        title = {
            Text(
                text = "Súhlas prihlásenia do e-peňaženky",
                style = MaterialTheme.typography.h5,
                textAlign = TextAlign.Start
            )
        },
        text = {
            Text(
                text = "Pre prihlasovanie a podpisovanie elektronickým štítkom dávate Vašim súhlasom aplikácií " +
                        "KIA EMP súhlas na spracovanie vašich osobných údajov na jeden účel a to: na vydávanie dokladu v " +
                        "quasi mobilnej peňaženke na mobilnom telefóne, a to iba pre používateľa na ktorého údaje " +
                        "ste túto žiadosť podali a ktorý sa stal používateľom aplikácie KIA EMP a pre tento účel " +
                        "umožňujete vykonať podpisovanie elektronickým štítkom.",
                style = MaterialTheme.typography.body1,
                textAlign = TextAlign.Start
            )
        },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    )

}

/**
 * Both callbacks are no-ops here, so tapping either button in the preview changes nothing.
 */
@Preview
@Composable
fun WalletConsentDialogPreview() {
    KiaTheme {
        WalletConsentDialog(
            onConfirm = {},
            onDismiss = {}
        )
    }
}
