/*
 * Draws two circular badges filled with C.error: a 24 dp one with a short text centred inside it,
 * and a plain 10 dp dot whose placement the caller sets through its modifier.
 */
package app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import common.C
import common.T

@Composable
fun BadgeBig(text: String) {
    // RoundedCornerShape(50) means 50 percent of the size, so the 24 dp square is clipped to a
    // full circle, and the circle does not grow with the text.
    Box(
        Modifier
            .size(24.dp)
            .clip(RoundedCornerShape(50))
            .background(C.error),
        contentAlignment = Alignment.Center
    ) {
        // One line at 10 sp with an ellipsis, so text wider than the circle is cut off instead of
        // wrapping.
        Text(
            text = text,
            color = C.onError,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = T.caption.copy(
                fontSize = 10.sp
            )
        )
    }
}

@Composable
fun BadgeSmall(modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain, so its offsets or padding apply before the
    // fixed 10 dp size and the circular clip.
    Box(
        modifier
            .size(10.dp)
            .clip(RoundedCornerShape(50))
            .background(C.error),
    )
}
