/*
 * Takes a pay slip id and its pin code, builds a Screen.PaySlipDetail route from both and
 * navigates there through safeNavigate.
 */
package ui

import androidx.navigation.NavHostController

import common.safeNavigate

import core.session.PinCode
import core.wallet.PaySlipId

internal class OpenPaySlipDetailAction(
  private val controller: NavHostController,
) : (PaySlipId, PinCode) -> Unit {
  override fun invoke(paySlipId: PaySlipId, pinCode: PinCode) {
    controller.safeNavigate(route = Screen.PaySlipDetail(paySlipId, pinCode))
  }
}
