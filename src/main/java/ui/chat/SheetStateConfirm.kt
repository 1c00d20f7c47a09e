/*
 * Lets the bottom sheet settle in any state except half-expanded.
 */
package ui.chat

import androidx.compose.material.ModalBottomSheetValue

internal val sheetStateConfirm: (ModalBottomSheetValue) -> Boolean = {
    it != ModalBottomSheetValue.HalfExpanded
}
