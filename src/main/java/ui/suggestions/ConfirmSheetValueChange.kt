/*
 * Approves each sheet state change except moving to HalfExpanded, so the modal sheet never stops
 * half open.
 */
package ui.suggestions

import androidx.compose.material.ModalBottomSheetValue

object ConfirmSheetValueChange : (ModalBottomSheetValue) -> Boolean {
    override fun invoke(it: ModalBottomSheetValue): Boolean {
        return it != ModalBottomSheetValue.HalfExpanded
    }
}
