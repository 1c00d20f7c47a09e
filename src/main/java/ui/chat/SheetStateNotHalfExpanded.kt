package ui.chat

import androidx.compose.material.ModalBottomSheetValue

// Keeps the bottom sheet from settling in the half-expanded state.
internal object SheetStateNotHalfExpanded : (ModalBottomSheetValue) -> Boolean {
    /**
     * Returning false for HalfExpanded refuses that state; every other target is allowed.
     */
    override operator fun invoke(it: ModalBottomSheetValue): Boolean {
        return it != ModalBottomSheetValue.HalfExpanded
    }
}
