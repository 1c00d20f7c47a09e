/*
 * A no-argument close callback for the sheet that passes hiding to the given launcher and then
 * calls onClose.
 */
package ui.wallet

import kotlinx.coroutines.CoroutineScope
import ui.common.ModalSheetState

private class RzdBottomSheetClose(
    private val launch: (suspend CoroutineScope.() -> Unit) -> Unit,
    private val onClose: () -> Unit,
    private val state: ModalSheetState,
) : () -> Unit {
    override fun invoke() {
        launch { state.hide() }
        onClose()
    }
}
