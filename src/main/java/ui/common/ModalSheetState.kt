/*
 * Swipeable state for a modal sheet that moves between Hidden and Expanded; hide also clears a
 * visible flag shared with the caller.
 */
package ui.common

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.MutableState

@ExperimentalMaterialApi
class ModalSheetState(
    initialValue: ModalState,
    confirmStateChange: (ModalState) -> Boolean,
    private val visible: MutableState<Boolean>,
) : SwipeableState<ModalState>(
    initialValue = initialValue,
    animationSpec = SwipeableDefaults.AnimationSpec,
    confirmStateChange = confirmStateChange
) {
    suspend fun show() {
        animateTo(ModalState.Expanded)
    }

    suspend fun hide() {
        animateTo(ModalState.Hidden)
        // Runs only after animateTo returns, so the sheet stays visible for the whole closing
        // animation.
        visible.value = false
    }
}
