/*
 * Suspends until the given modal bottom sheet finishes its hide animation.
 */
package ui.profile

import androidx.compose.material.ModalBottomSheetState

private suspend fun closeSheet(sheetState: ModalBottomSheetState) = sheetState.hide()
