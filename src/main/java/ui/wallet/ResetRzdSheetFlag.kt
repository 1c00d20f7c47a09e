/*
 * Callback that sets the shared openRzdBottomSheetOnStartLocal state to false; calling it again
 * leaves the value false.
 */
package ui.wallet

import androidx.compose.runtime.MutableState

class ResetRzdSheetFlag(private val openRzdBottomSheetOnStartLocal: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openRzdBottomSheetOnStartLocal.value = false
    }
}
