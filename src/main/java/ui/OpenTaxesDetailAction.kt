/*
 * Pairs a taxes key with a pin code in a Screen.TaxesDetail route and hands it to safeNavigate on
 * each call.
 */
package ui

import androidx.navigation.NavHostController

import common.safeNavigate

import core.session.PinCode
import core.taxes.TaxesKey

internal class OpenTaxesDetailAction(
  private val controller: NavHostController,
) : (TaxesKey, PinCode) -> Unit {
  override fun invoke(taxesKey: TaxesKey, pinCode: PinCode) {
    controller.safeNavigate(route = Screen.TaxesDetail(taxesKey, pinCode))
  }
}
