/*
 * On back, closes the bottom sheet only when it is fully expanded; in any other sheet state it
 * runs the outer back handler.
 */
package ui.calendar

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import kotlinx.coroutines.Job

class SheetBackAction(
  private val sheetState: ModalBottomSheetState,
  private val closeSheet: () -> Job,
  private val onBack: () -> Unit,
) : () -> Unit {
  override fun invoke() {
    if (sheetState.currentValue == ModalBottomSheetValue.Expanded) closeSheet()
    else onBack()
  }

}
