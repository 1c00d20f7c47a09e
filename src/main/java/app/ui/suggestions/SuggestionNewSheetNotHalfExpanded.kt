package app.ui.suggestions

import androidx.compose.material.ModalBottomSheetValue

// Sheet state change confirmation: the half-expanded state is not allowed
internal object SuggestionNewSheetNotHalfExpanded : (ModalBottomSheetValue) -> Boolean {
  /**
   * Returning false rejects the change, so the sheet is only fully expanded or hidden.
   */
  override fun invoke(value: ModalBottomSheetValue) = value != ModalBottomSheetValue.HalfExpanded
}
