package ui.wallet

import core.session.PinCode
import core.taxes.TaxesKey

// No-op template change callback
internal val previewOnChangeTemplate: (TaxesKey, PinCode) -> Unit = { _, _ -> }
