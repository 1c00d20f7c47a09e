/*
 * Sheet-state predicate: true for Hidden or Expanded, false only for HalfExpanded.
 */
package ui.profile

import androidx.compose.material.ModalBottomSheetValue

private object IsNotHalfExpanded : (ModalBottomSheetValue) -> Boolean {
    override fun invoke(it: ModalBottomSheetValue) = it != ModalBottomSheetValue.HalfExpanded
}
