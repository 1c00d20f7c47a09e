/*
 * Suspends until the bottom sheet has finished hiding.
 */
package app.ui.suggestions

import androidx.compose.material.ModalBottomSheetState

suspend fun suggestionNewCloseSheet(sheetState: ModalBottomSheetState) {
  sheetState.hide()
}
