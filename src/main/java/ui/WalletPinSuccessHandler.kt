package ui

import androidx.navigation.NavHostController

import core.wallet.PaySlipId

internal class WalletPinSuccessHandler(
  private val controller: NavHostController,
  private val paySlipId: PaySlipId?,
) : (String) -> Unit {
  override fun invoke(pin: String) {
    // Drops every entry above Overview but keeps Overview itself; the entered pin is not used.
    controller.popBackStack(route = Screen.Overview.route, inclusive = false)
    controller.payslipFlow(paySlipId = paySlipId)
  }
}
