package app.ui.discount

import androidx.compose.material.ModalBottomSheetValue

// Sheet state change check: the half-expanded position is never accepted.
internal object DiscountScreenNotHalfExpanded : (ModalBottomSheetValue) -> Boolean {
    /**
     * Only Expanded and Hidden pass this check.
     */
    override fun invoke(value: ModalBottomSheetValue) = value != ModalBottomSheetValue.HalfExpanded
}
