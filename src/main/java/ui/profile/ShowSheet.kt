/*
 * A short alias that suspends until the modal bottom sheet is shown.
 */
package ui.profile

import androidx.compose.material.ModalBottomSheetState

internal suspend fun ModalBottomSheetState.showSheet() = this.show()
