package app.ui.contacts

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue

// Lets the sheet move to any state except half-expanded.
@OptIn(ExperimentalMaterialApi::class)
private object NotHalfExpanded : (ModalBottomSheetValue) -> Boolean {
  override fun invoke(modalBottomSheetValue: ModalBottomSheetValue): Boolean {
    // Hidden and Expanded return true; only HalfExpanded returns false.
    return modalBottomSheetValue != ModalBottomSheetValue.HalfExpanded
  }
}
