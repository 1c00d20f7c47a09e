/*
 * Shows the wallet consent dialog. It may carry a payslip id, which Gson decodes from the optional
 * "id" argument. Confirming closes the dialog, sends ConsentUnlock to the session and then opens
 * that payslip's detail only when an id was given. Dismissing only closes the dialog.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.send
import com.google.gson.reflect.TypeToken
import common.safeNavigate
import core.gson
import core.session.SessionMsg
import core.wallet.PaySlipId
import ui.wallet.WalletConsentDialog

internal class ConsentDialogDestination(
    private val controller: NavHostController
) {

    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        val argument = entry.arguments?.getString("id")
        // A missing "id" leaves id null instead of throwing.
        val id = argument?.let { gson.fromJson<PaySlipId>(it, object : TypeToken<PaySlipId>() {}.type) }

        WalletConsentDialog(
            onConfirm = {
                controller.navigateUp()
                send(SessionMsg.ConsentUnlock)
                if (id != null) {
                    // navigateUp runs first, so the dialog entry is gone before the detail route
                    // is pushed.
                    controller.safeNavigate(Screen.PaySlipDetail(id, null))
                }
            },
            onDismiss = { controller.navigateUp() }
        )
    }
}
