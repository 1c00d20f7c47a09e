package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import core.gson
import core.wallet.PaySlipId

/**
 * Destination content for the payslip PIN route.
 */
internal class PaySlipPinComposable(
  private val controller: NavHostController,
) : @Composable ((AnimatedVisibilityScope, NavBackStackEntry) -> Unit) {
  @Composable
  override fun invoke(scope: AnimatedVisibilityScope, navBackStackEntry: NavBackStackEntry) {
    // The id argument carries a JSON PaySlipId; when it is absent, paySlipId is null and Gson is
    // never called.
    val paySlipId =
      navBackStackEntry.arguments?.getString("id")
        ?.let { json -> gson.fromJson<PaySlipId>(json, PaySlipIdTypeToken().type) }
    SystemBarsColoredScreen(
      hasDarkIcons = false,
      screen = WalletPinContent(controller = controller, paySlipId = paySlipId)
    )
  }
}
