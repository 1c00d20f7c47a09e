package ui

import androidx.navigation.NavHostController

import core.session.PinCode
import core.wallet.PaySlipId

internal class WalletPinSuccessHandler(
  private val controller: NavHostController,
  private val paySlipId: PaySlipId?,
) : (String) -> Unit {
  override fun invoke(pin: String) {
    // Drops every entry above Overview but keeps Overview itself; the entered pin goes on with it.
    controller.popBackStack(route = Screen.Overview.route, inclusive = false)
    controller.payslipFlow(payslipId = paySlipId, pin = PinCode(pin))
  }
}
