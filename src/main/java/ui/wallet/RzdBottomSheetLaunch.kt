package ui.wallet

import app.send
import core.taxes.TaxesMsg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import ui.common.ModalSheetState

// Shows the sheet and, a second later, marks the taxes consent as seen.
internal fun rzdBottomSheetLaunch(
    launch: (suspend CoroutineScope.() -> Unit) -> Unit,
    state: ModalSheetState,
) {
    launch { state.show() }
    // Launched separately, so the one-second delay does not wait for show() to finish.
    launch {
        delay(1_000)
        send(TaxesMsg.SetTaxesConsentSeen)
    }
}
