/*
 * A save callback taking a Boolean that passes hiding the sheet to the given launcher, then hands
 * the flag unchanged to onSaveClick.
 */
package ui.wallet

import kotlinx.coroutines.CoroutineScope
import ui.common.ModalSheetState

private class RzdBottomSheetSave(
    private val launch: (suspend CoroutineScope.() -> Unit) -> Unit,
    private val onSaveClick: (Boolean) -> Unit,
    private val state: ModalSheetState,
) : (Boolean) -> Unit {
    override fun invoke(isSaved: Boolean) {
        launch { state.hide() }
        onSaveClick(isSaved)
    }
}
