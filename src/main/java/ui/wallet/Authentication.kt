/*
 * Gates composable content behind a PIN check and passes the verified PIN to the content lambda.
 * When the device has a secure lock screen and a PIN is stored, it launches AuthActivity and, on
 * success, reads the stored PIN; otherwise it shows WalletPin for manual entry. The verified PIN
 * is kept in saveable state and cleared whenever the activity stops, so coming back from the
 * background asks again. Cancelling sets a flag that blanks the screen and calls onCancel.
 */
package ui.wallet

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import common.mutable
import core.encryptedPreferences
import core.loadPinCode
import core.shouldOfferBio
import core.session.PinCode
import ui.wallet.authentication.SavePinDialog

@Composable
fun AuthenticatedContent(
    onCancel: () -> Unit,
    content: @Composable (pin: PinCode) -> Unit
) {
    val context = LocalContext.current
    // The system-auth path needs a stored PIN, because it reads that PIN back instead of asking
    // the user for one.
    val hasPinCode = context.encryptedPreferences.loadPinCode() != null

    var validPin by rememberSaveable { mutableStateOf<String?>(null) }
    val (showSavePinDialog, setSavePinDialogVisible) = mutable(false)
    var isCanceled by remember { mutableStateOf(false) }

    val activity = LocalContext.current as FragmentActivity

    val keyguardManager = remember {
        activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    }

    // On RESULT_OK the PIN comes from encrypted preferences, not from the result Intent; any other
    // result code counts as cancellation.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            validPin = context.encryptedPreferences.loadPinCode()?.value
        } else {
            isCanceled = true
            onCancel()
        }
    }

    // Keyed on Unit, so the observer is added once when this enters composition and removed when
    // it leaves.
    DisposableEffect(Unit) {
        val observer = object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                // invalidate cached PIN when the app goes to background
                validPin = null
            }
        }
        activity.lifecycle.addObserver(observer)
        onDispose {
            activity.lifecycle.removeObserver(observer)
        }
    }

    // Nothing is emitted unless the activity is at least RESUMED.
    if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
        when {
            isCanceled -> {
                Box(modifier = Modifier.fillMaxSize())
            }

            validPin == null -> {
                if (keyguardManager.isDeviceSecure && hasPinCode) {
                    LaunchedEffect(Unit) {
                        // Rechecks state inside the effect so the auth screen is not launched
                        // after a cancel or a PIN arrived first.
                        if (!isCanceled && validPin == null) {
                            launcher.launch(Intent(activity, AuthActivity::class.java))
                            // Zero resource ids switch off the transition animation.
                            activity.overridePendingTransition(0, 0)
                        }
                    }
                } else {
                    val onCancelLambda: () -> Unit = {
                        isCanceled = true
                        onCancel()
                    }

                    WalletPin(
                        onValidPin = { pin ->
                            validPin = pin
                            if (context.encryptedPreferences.shouldOfferBio()) {
                                // The save dialog is offered only after a manually entered PIN,
                                // never after the AuthActivity path.
                                setSavePinDialogVisible(true)
                            }
                        },
                        onCancel = onCancelLambda
                    )
                }
            }

            else -> {
                validPin?.also { content(PinCode(it)) }
            }
        }
    }

    if (showSavePinDialog) {
        validPin?.also { validPin ->
            val pinCode = PinCode(validPin)
            // Keyed on the setter, so the same dismiss lambda is reused across recompositions.
            val onDismiss: () -> Unit = remember(setSavePinDialogVisible) { { setSavePinDialogVisible(false) } }
            SavePinDialog(pinCode, onDismiss)
        }
    }
}
