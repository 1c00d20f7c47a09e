/*
 * Predicate that rejects only the half-expanded sheet value and accepts every other value.
 */
package ui.calendar

import androidx.compose.material.ModalBottomSheetValue

internal object SheetNotHalfExpanded : (ModalBottomSheetValue) -> Boolean {
    override fun invoke(it: ModalBottomSheetValue): Boolean =
            it != ModalBottomSheetValue.HalfExpanded
}
