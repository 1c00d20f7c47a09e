/*
 * Holds rzdTab5Key, a lambda that ignores its TaxesKey and PinCode.
 */
package ui.wallet

import core.session.PinCode
import core.taxes.TaxesKey

val rzdTab5Key: (TaxesKey, PinCode) -> Unit = { _, _ -> }
