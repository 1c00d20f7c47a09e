/*
 * Fills the bottom sheet column with CalendarInfo, whose close action is remembered per closeSheet
 * so it stays the same across recompositions.
 */
package ui.calendar

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.coroutines.Job

class SheetContent(
  private val closeSheet: () -> Job,
) {
  @Composable operator fun ColumnScope.invoke() {
    CalendarInfo(onClose = remember(closeSheet) { CloseSheetAction(closeSheet) })
  }
}
