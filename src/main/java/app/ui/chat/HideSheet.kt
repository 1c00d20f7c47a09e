/*
 * Suspends until the given modal bottom sheet has finished hiding.
 */
package app.ui.chat

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideSheet(sheetState: ModalBottomSheetState) = sheetState.hide()
