/*
 * Asks the user, in a modal dialog, whether the given pin code should be used with biometry, and
 * passes the answer to useBiometry on the encrypted preferences. The confirm path passes the pin
 * code. The decline path first sends SessionMsg.PinStateReset and then passes null. Each button,
 * and the insecure-device shortcut, ends by calling onDismiss.
 */
package ui.wallet.authentication

import android.app.KeyguardManager
import android.content.Context
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.DialogProperties
import androidx.fragment.app.FragmentActivity

import app.send

import core.encryptedPreferences
import core.session.PinCode
import core.session.SessionMsg
import core.useBiometry

import sk.tormefen.emp.app.R

import ui.common.KiaTextButton
import ui.theme.KiaTheme

@Composable
fun SavePinDialog(
    pinCode: PinCode,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // The cast throws ClassCastException if the composition is not hosted in a FragmentActivity.
    val activity = LocalContext.current as FragmentActivity
    // remember keeps the KeyguardManager across recompositions instead of looking it up on each
    // one.
    val keyguardManager = remember { activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager }
    // Without a secure lock screen the dialog is skipped
    if (!keyguardManager.isDeviceSecure) {
        // This runs during composition without calling useBiometry, so no choice is passed on
        // before returning.
        onDismiss()
        return
    }

    // With both flags false and an empty onDismissRequest, the dialog closes only through one of
    // its two buttons.
    val properties = DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
    )
    AlertDialog(
        onDismissRequest = { },
        confirmButton = {
            KiaTextButton(
                text = stringResource(R.string.global_yes),
                style = MaterialTheme.typography.button,
                onClick = {
                    context.encryptedPreferences.useBiometry(pinCode)
                    onDismiss()
                }
            )
        },
        dismissButton = {
            KiaTextButton(
                text = stringResource(R.string.global_no),
                style = MaterialTheme.typography.button,
                onClick = {
                    send(SessionMsg.PinStateReset)
                    context.encryptedPreferences.useBiometry(null)

                    onDismiss()
                },
            )
        },
        title = { PinTitle(stringResource(R.string.from_fingerprint_set_up)) },
        text = { Text(stringResource(R.string.from_fingerprint_add_instructions)) },
        properties = properties,
    )
}

@Composable
@Preview
fun SavePinDialogPreview() {
    // Renders the dialog with a fixed sample pin, but the composable still casts LocalContext to
    // FragmentActivity.
    KiaTheme {
        SavePinDialog(
            pinCode = PinCode("12345"),
            onDismiss = {}
        )
    }
}
