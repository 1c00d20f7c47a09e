/*
 * Singleton predicate that accepts every bottom-sheet value except HalfExpanded.
 */
package app.ui.suggestions

import androidx.compose.material.ModalBottomSheetValue

internal object NotHalfExpanded : (ModalBottomSheetValue) -> Boolean {
    override fun invoke(it: ModalBottomSheetValue) = it != ModalBottomSheetValue.HalfExpanded
}
