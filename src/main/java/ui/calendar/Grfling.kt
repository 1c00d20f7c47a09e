/*
 * Builds a fling behavior for a LazyListState that ends each fling on an item offset. performFling
 * asks targetDistance how far to travel; that function uses the decay spec only for the direction
 * of the projected fling, then picks an offset through distanceTo. The distance is covered by a
 * spring whose per-frame deltas go to scrollBy, stopping early if scrolling is blocked.
 */
package ui.calendar

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.core.spring
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.common.accompanist.getCurrentItem
import app.ui.common.accompanist.getEndScrollOffset
import app.ui.common.accompanist.getVisibleItems
import kotlin.math.abs

@Composable
fun rememberGrSnapper(
        state: LazyListState,
        decay: DecayAnimationSpec<Float> = rememberSplineBasedDecay()
): FlingBehavior = remember {
    object : FlingBehavior {
        override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
            val finalDistance =
                    state.targetDistance(velocity = initialVelocity, decay = decay)

            // Nothing to travel, so the whole velocity is returned unconsumed.
            if (finalDistance == 0f)
                    return initialVelocity

            var lastValue = 0f
            var velocityLeft = initialVelocity
            // The animation starts at zero with the fling velocity, so its value is the distance
            // scrolled so far.
            val animationState = AnimationState(0f, velocityLeft)

            animationState.animateTo(
                    targetValue = finalDistance,
                    animationSpec = spring(
                            stiffness = 400f
                    )
            ) {
                // The value is cumulative, so only the change since the last frame is scrolled;
                // values 30 then 55 scroll 30 then 25.
                val delta = (value - lastValue)
                val consumed = scrollBy(delta)
                lastValue = value
                velocityLeft = velocity
                // Consuming less than asked means the list reached an edge, so the spring stops
                // instead of pushing further.
                if (consumed != delta) cancelAnimation()
            }
            return velocityLeft
        }
    }
}

// Distance to snap to: the next item when flinging forward, the current one when flinging back,
// otherwise whichever is closer.
fun LazyListState.targetDistance(velocity: Float, decay: DecayAnimationSpec<Float>): Float {
    val currentItem = getCurrentItem(lazyListState = this) ?: return 0f
    val index = currentItem.index
    val endScrollOffset = getEndScrollOffset(lazyListState = this)
    // The projected decay distance is clamped to the end scroll offset in both directions; only
    // its sign is used below.
    val calculateTargetValue = decay.calculateTargetValue(
            initialValue = 0f,
            initialVelocity = velocity
    ).coerceIn(
            -endScrollOffset.toFloat(),
            endScrollOffset.toFloat()
    )
    val offset = distanceTo(item = index)
    val nextItemOffset = distanceTo(item = (index + 1))
    return when {
        calculateTargetValue > 0f -> nextItemOffset.toFloat()
        calculateTargetValue < 0f -> offset.toFloat()
        // With no projected movement the nearer edge wins: offset -120 and next 200 snap back by
        // -120, while offset -300 and next 80 move forward by 80.
        abs(offset) < nextItemOffset -> offset.toFloat()
        else -> nextItemOffset.toFloat()
    }
}

// Offset of the visible item with the given index, or the first visible item's size if it isn't visible.
private fun LazyListState.distanceTo(item: Int): Int {
    val visibleItemsInfo = getVisibleItems(lazyListState = this)
    return visibleItemsInfo.firstOrNull { it.index == item }?.offset
            ?: layoutInfo.visibleItemsInfo[0].size
}
