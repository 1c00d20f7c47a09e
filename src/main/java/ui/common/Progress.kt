/*
 * Progress indicators whose color defaults to the ambient LocalContentColor, so they match the
 * content they sit in; KiaLoading centers the circular one in its space.
 */
package ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Circular spinner with a 4 dp stroke by default, passed straight to CircularProgressIndicator.
 */
@Composable
fun KiaProgress(
    modifier: Modifier = Modifier,
    color: Color = LocalContentColor.current,
    strokeWidth: Dp = 4.dp,
) = CircularProgressIndicator(modifier, color, strokeWidth)

/**
 * Linear bar with the same color default; it takes no stroke width.
 */
@Composable
fun KiaHorizontalProgress(modifier: Modifier = Modifier, color: Color = LocalContentColor.current) =
    LinearProgressIndicator(modifier, color)

/**
 * A KiaProgress in the middle of the space the modifier gives it.
 */
@Composable
fun KiaLoading(modifier: Modifier = Modifier, color: Color = LocalContentColor.current) =
    Box(modifier, contentAlignment = Alignment.Center) { KiaProgress(color = color) }
