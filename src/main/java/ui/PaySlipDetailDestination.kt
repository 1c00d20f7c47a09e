/*
 * Opens a payslip's detail screen. Gson decodes the required "id" argument into a PaySlipId
 * through a TypeToken. The optional "pin" argument is wrapped as a PinCode unless it is null or
 * empty. Back navigates up one entry, and the screen is wrapped in SystemBarsColoredScreen with
 * light icons.
 */
package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.google.gson.reflect.TypeToken
import core.gson
import core.session.PinCode
import core.wallet.PaySlipId
import ui.wallet.PayslipDetailScreen

internal class PaySlipDetailDestination(
    private val controller: NavHostController
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke(entry: NavBackStackEntry) {
        // A route without "id" makes checkNotNull throw rather than show an empty screen.
        val argument = checkNotNull(entry.arguments?.getString("id"))
        val id = gson.fromJson<PaySlipId>(argument, object : TypeToken<PaySlipId>() {}.type)
        val pin = entry.arguments?.getString("pin")

        SystemBarsColoredScreen(hasDarkIcons = false) {
            // onCancel pops back to Overview, which stays on the stack.
            PayslipDetailScreen(id, onBack = NavigateUpAction(controller), onCancel = PopToOverviewAction(controller), pin = pin?.ifEmpty { null }?.let(::PinCode))
        }
    }
}
