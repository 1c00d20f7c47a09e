/*
 * Shows a modal bottom sheet on demand: bottomSheetKia keeps a saveable visible flag, and while it
 * is set it composes a scrim plus a swipeable Surface and returns a lambda that sets the flag.
 * rememberModalState builds the ModalSheetState and restores it from its saved ModalState across
 * recreation. bottomSheetSwipeable anchors the sheet between hidden and expanded once its measured
 * height is known. getNestedScrollConnection passes leftover drags and flings from scrolling
 * content to the sheet, so a list inside it can also move the sheet.
 */
package ui.common

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import common.C
import common.SH
import common.mutable
import common.rememberLaunch
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun bottomSheetKia(
    content: @Composable (PaddingValues, ModalSheetState) -> Unit
): () -> Unit {
    // rememberSaveable keeps the open flag across configuration changes, so an open sheet is
    // composed again after recreation.
    val visible = rememberSaveable { mutableStateOf(false) }
    if (visible.value) {
        val launch = rememberLaunch()
        val manager = LocalFocusManager.current
        val wasChange = mutable(false)
        // Sets wasChange and returns true, so every requested state change is allowed. The flag
        // records that the state has moved at least once.
        val change: (ModalState) -> Boolean = remember(wasChange) {
            { wasChange.value = true; true }
        }
        val sheetState = rememberModalState(visible, change)

        // Runs once per appearance: it animates the sheet up unless the restored state is already
        // Expanded, then drops focus from whatever field held it.
        LaunchedEffect(Unit) {
            if (sheetState.currentValue != ModalState.Expanded) sheetState.show()
            manager.clearFocus(force = true)
        }
        // Drop the sheet from composition once it has been swiped or closed to hidden
        LaunchedEffect(sheetState.currentValue) {
            // The sheet state starts Hidden, so this effect sees Hidden on its first run; the
            // wasChange guard keeps that first run from closing the sheet before show() has moved
            // it.
            if (wasChange.value && sheetState.currentValue == ModalState.Hidden) visible.value = false
        }
        // Remembered so the hide lambda given to Fullscreen stays the same object between
        // recompositions.
        val hide = remember(launch, sheetState) {
            { launch { sheetState.hide() } }
        }
        Fullscreen(hide) {
            val sheetHeight: MutableState<Float?> = remember { mutableStateOf<Float?>(null) }
            BoxWithConstraints {
                // The scrim fades out as soon as hiding starts, because it follows targetValue
                // rather than currentValue.
                val alpha by animateFloatAsState(
                    if (sheetState.targetValue != ModalState.Hidden) 1f else 0f,
                    tween(), label = ""
                )
                val scrimColor = C.onSurface.copy(alpha = 0.32f)
                // Tap-to-dismiss is attached only while the target is not Hidden, so taps during
                // the closing animation do not call hide() again.
                Canvas(
                    Modifier
                        .fillMaxSize()
                        .then(
                            if (sheetState.targetValue != ModalState.Hidden) Modifier
                                .pointerInput(Unit) { detectTapGestures(onTap = { launch { sheetState.hide() } }) }
                            else Modifier
                        )
                ) { drawRect(scrimColor, alpha = alpha) }
                // The offset is the distance from the top of the box to the top of the sheet. For
                // example, with maxHeight 2000px and a measured sheet of 800px, the sheet rests at
                // 1200 when Expanded and at 2000 when Hidden.
                Surface(
                    Modifier
                        .fillMaxWidth()
                        .nestedScroll(sheetState.getNestedScrollConnection())
                        .offset {
                            // Keep the sheet below the screen until its height is known
                            IntOffset(
                                0, if (sheetHeight.value == null) maxHeight.toPx().roundToInt()
                                else sheetState.offset.value.roundToInt()
                            )
                        }.bottomSheetSwipeable(sheetState, constraints.maxHeight.toFloat(), sheetHeight)
                        .onGloballyPositioned { sheetHeight.value = it.size.height.toFloat() }
                        .then(Modifier.padding(top = it.calculateTopPadding())),
                    shape = SH.large.copy(
                        topStart = CornerSize(24.dp),
                        topEnd = CornerSize(24.dp), bottomEnd = CornerSize(0.dp), bottomStart = CornerSize(0.dp)
                    ), color = C.surface, contentColor = contentColorFor(C.surface), elevation = 16.dp
                ) {
                    // Content receives the padding from Fullscreen and the sheet state, so it can
                    // close the sheet itself.
                    Column(Modifier, Arrangement.Top, Alignment.Start) { content(it, sheetState) }
                }
            }
        }
    }
    // The returned opener only sets the flag; the effects above then show the sheet.
    return remember(visible) { { visible.value = true } }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun rememberModalState(
    visible: MutableState<Boolean>,
    confirmStateChange: (ModalState) -> Boolean = { true }
): ModalSheetState {
    // Restores a saved ModalState into a new state object that keeps the same callback and visible
    // flag.
    val onChange = remember(confirmStateChange, visible) {
        { state: ModalState -> ModalSheetState(state, confirmStateChange, visible) }
    }
    val saver = Saver<ModalSheetState, ModalState>({ it.currentValue }, onChange)
    val init = remember(confirmStateChange, visible) {
        { ModalSheetState(ModalState.Hidden, confirmStateChange, visible) }
    }
    // A fresh sheet always starts Hidden; it is raised later by show().
    return rememberSaveable(saver = saver, init = init)
}

@OptIn(ExperimentalMaterialApi::class)
private fun Modifier.bottomSheetSwipeable(
    state: ModalSheetState, fullHeight: Float, sheetHeightState: State<Float?>
): Modifier {
    // Anchors need the measured height, so no swipe handling is added until onGloballyPositioned
    // has reported it.
    val sheetHeight = sheetHeightState.value
    val modifier =
        if (sheetHeight != null) {
            val anchors = mapOf(
                fullHeight to ModalState.Hidden, fullHeight - sheetHeight to ModalState.Expanded
            )
            // Swiping is disabled while Hidden, so a collapsed sheet cannot be dragged back up.
            // With resistance null, drags are not damped past the anchors.
            Modifier.swipeable(
                state = state, anchors = anchors, orientation = Orientation.Vertical,
                enabled = state.currentValue != ModalState.Hidden, resistance = null,
            )
        } else Modifier
    return this.then(modifier)
}

@OptIn(ExperimentalMaterialApi::class)
fun <T : Any> SwipeableState<T>.getNestedScrollConnection() = object : NestedScrollConnection {
    // Upward drags go to the sheet before the child scrolls, so a partly open sheet expands before
    // its list moves.
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
        if (available.y < 0 && source == NestedScrollSource.Drag) Offset(0f, this@getNestedScrollConnection.performDrag(available.y)) else Offset.Zero
    // Drag distance left over from the child, in either direction, moves the sheet, for example a
    // downward pull after the list has reached its top.
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
        if (source == NestedScrollSource.Drag) Offset(0f, this@getNestedScrollConnection.performDrag(available.y)) else Offset.Zero
    override suspend fun onPreFling(available: Velocity): Velocity {
        // An upward fling is taken in full by the sheet only while it sits between two anchors,
        // where progress.from differs from progress.to.
        return if (Offset(available.x, available.y).y < 0 && this@getNestedScrollConnection.progress.from != this@getNestedScrollConnection.progress.to) {
            this@getNestedScrollConnection.performFling(Offset(available.x, available.y).y)
            available
        } else Velocity.Zero
    }
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        // Any fling velocity the child did not use settles the sheet, and all of it is reported as
        // consumed.
        this@getNestedScrollConnection.performFling(Offset(available.x, available.y).y)
        return available
    }
}
