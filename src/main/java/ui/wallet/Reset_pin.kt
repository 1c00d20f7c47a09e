/*
 * Runs a two-step PIN reset screen. The user types a new PIN, which is checked against a fixed
 * weak list, then types it again. Only a match sends a reset request carrying the given
 * credentials. The result comes back through the shared resetPin state, and an effect turns it
 * into either a save dialog or an invalid-credentials dialog. Local flags decide which dialog is
 * drawn over the keyboard, and the keyboard's loading flag follows that same state.
 */
package ui.wallet

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.send

import common.mutable
import common.value
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.isContent
import common.core.isLoading

import core.S
import core.resetPin
import core.session.Credentials
import core.session.PinCode
import core.session.SessionMsg

import sk.tormefen.emp.app.R

import ui.wallet.authentication.InvalidCredentialsDialog
import ui.wallet.authentication.PasswordMismatchDialog
import ui.wallet.authentication.SavePinDialog
import ui.wallet.authentication.WeakPinDialog

@Composable
fun ResetPin(credentials: Credentials, onCancel: () -> Unit) {
    // Reads the reset request state from the app-wide store. Each new value re-runs the effect
    // below and recomposes the keyboard.
    val state = S.resetPin.value()
    var savePinDialogVisible by mutable(false)
    var passwordMismatchDialogVisible by mutable(false)
    var invalidCredentialsDialogVisible by mutable (false)
    var weakPinDialogVisible by mutable(false)
    // yourPin keeps the first entry for comparison, while pin holds the digits the keyboard
    // currently shows.
    var yourPin by mutable("")
    var pin: String by mutable("")
    var isIndicatorBouncing by mutable(false)
    var formState = remember { mutableStateOf(PinResetFormStates.ENTER_YOUR_PIN) }

    // After either result the session is sent PinStateReset. The local dialog flags stay set, so
    // the dialog stays open after that message.
    LaunchedEffect(state) {
        when {
            state is Content -> {
                if (state.isContent) {
                    savePinDialogVisible=true
                    send(SessionMsg.PinStateReset)
                }
            }

            state is Failure -> {
                invalidCredentialsDialogVisible = true
                send(SessionMsg.PinStateReset)
            }
            state is Loading -> {
            }
        }
    }

    Box(modifier = Modifier) {
            var title = stringResource(R.string.auth_reset_pincode_title)
            val titleRessource = when (formState.value) {
                PinResetFormStates.ENTER_YOUR_PIN -> R.string.auth_passcode_change_new
                PinResetFormStates.REPEAT_PIN -> R.string.auth_passcode_setup_new_again
            }
            WalletPinKeyBoard(
                title,
                stringResource(titleRessource),
                state.isLoading,
                onCancel,
                pin,{pin=it},  isIndicatorBouncing  ,{isIndicatorBouncing  = it}
            ) {
                when (formState.value) {
                    PinResetFormStates.ENTER_YOUR_PIN -> {
                        if (it.isPinWeak()) {
                            weakPinDialogVisible = true
                        } else {
                            // The first entry is accepted: the keyboard is cleared for the repeat
                            // step and the value is kept in yourPin.
                            formState.value = PinResetFormStates.REPEAT_PIN
                            pin = ""
                            yourPin = it
                        }

                    }

                    PinResetFormStates.REPEAT_PIN -> {
                        // The step goes back to the first entry whether or not the two PINs match,
                        // so a mismatch makes the user start over with a new PIN.
                        formState.value = PinResetFormStates.ENTER_YOUR_PIN
                        if (it == yourPin) {
                            // The matching digits stay in pin, so they remain shown while the
                            // reset request runs.
                            pin=it
                            send(SessionMsg.ResetPin(credentials, yourPin))
                        } else {
                            pin=""
                            isIndicatorBouncing = true
                            passwordMismatchDialogVisible = true
                        }
                    }
                }

            }

        if (savePinDialogVisible) {
                // yourPin still holds the confirmed PIN here, because nothing clears it after the
                // request is sent.
                val code= PinCode(yourPin)
                SavePinDialog(code) {
                    // Closing the save dialog also leaves the screen through onCancel.
                    onCancel()
                    savePinDialogVisible=false
                }
            }

     if (passwordMismatchDialogVisible) {
                PasswordMismatchDialog() {
                    passwordMismatchDialogVisible = false
                }
            }

        if (invalidCredentialsDialogVisible) {
                InvalidCredentialsDialog {
                    invalidCredentialsDialogVisible = false
                    // Invalid credentials end the flow: the user leaves the screen instead of
                    // retrying here.
                    onCancel()
                }
            }

        if (weakPinDialogVisible) {
                WeakPinDialog ({
                    weakPinDialogVisible = false
                    // The first action keeps the weak PIN. The weak branch above stored nothing in
                    // yourPin, so the digits still in pin become the value the user must repeat.
                    formState.value = PinResetFormStates.REPEAT_PIN
                    yourPin = pin
                    pin = ""
                }) {
                    weakPinDialogVisible = false
                    // The second action discards the weak entry and restarts the first step with
                    // an empty keyboard.
                    formState.value = PinResetFormStates.ENTER_YOUR_PIN
                    pin = ""
                }
            }
        }

    }

// Repeated digits and common sequences count as weak PINs
fun String.isPinWeak(): Boolean = listOf(
    "111111", "222222", "333333", "444444", "555555", "666666", "777777",
    "888888", "999999", "000000", "123456", "654321", "159632", "123698"
).contains(this)
