/*
 * Opens the detail screen for a tax record. Gson decodes the record's TaxesKey from the required
 * "id" argument, and checkNotNull throws when that argument is absent. The optional "pin" argument
 * is read alongside it. Back navigates up one entry, and the screen uses light system-bar icons.
 */
package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.google.gson.reflect.TypeToken
import core.gson
import core.session.PinCode
import core.taxes.TaxesKey
import ui.wallet.RzdDetailScreen

internal class RzdDetailDestination(
    private val controller: NavHostController
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke(entry: NavBackStackEntry) {
        val argument = checkNotNull(entry.arguments?.getString("id"))
        val id = gson.fromJson<TaxesKey>(argument, object : TypeToken<TaxesKey>() {}.type)
        val pin = entry.arguments?.getString("pin")

        // onCancel returns to Overview and keeps it; a null "pin" passes no PinCode.
        SystemBarsColoredScreen(hasDarkIcons = false) {
            RzdDetailScreen(
                id,
                onBack = NavigateUpAction(controller),
                onCancel = PopToOverviewAction(controller),
                pin = pin?.ifEmpty { null }?.let(::PinCode)
            )
        }
    }
}
