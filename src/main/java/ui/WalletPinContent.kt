package ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import core.wallet.PaySlipId

import ui.wallet.WalletPin

/**
 * Composable body of the PIN screen; a null paySlipId is passed on unchanged to the success
 * handler.
 */
internal class WalletPinContent(
  private val controller: NavHostController,
  private val paySlipId: PaySlipId?,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    WalletPin(
      onValidPin = WalletPinSuccessHandler(controller = controller, paySlipId = paySlipId),
      onCancel = NavigateUpAction(controller = controller)
    )
  }
}
