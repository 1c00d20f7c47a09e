package ui.wallet

import android.app.KeyguardManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

import sk.tormefen.emp.app.R

/**
 * Confirms the device's screen lock in place of the PIN; answers RESULT_OK only when the user
 * passed it, so AuthenticatedContent can read the stored PIN.
 */
class AuthActivity : FragmentActivity() {
    private val confirm = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        setResult(it.resultCode)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        @Suppress("DEPRECATION")
        val intent = getSystemService(KeyguardManager::class.java)!!
            .createConfirmDeviceCredentialIntent(getString(R.string.wallet_title), null)
        // No secure lock screen: nothing can be confirmed, so this counts as a cancel.
        if (intent == null) finish() else confirm.launch(intent)
    }
}
