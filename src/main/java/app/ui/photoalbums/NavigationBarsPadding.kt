/*
 * Pads a modifier by the navigation-bar insets read from Accompanist's LocalWindowInsets. Only the
 * start, end and bottom sides that the caller enables are padded.
 */
package app.ui.photoalbums

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * composed is required because the insets are read from a CompositionLocal and remembered, which
 * only works inside composition.
 */
fun Modifier.navigationBarsPadding(start: Boolean, end: Boolean, bottom: Boolean): Modifier = composed {
    val windowInsets = LocalWindowInsets.current
    val insets = windowInsets.navigationBars
    val paddingValues = rememberInsetsPaddingValues(insets, applyStart = start, applyEnd = end, applyBottom = bottom)
    padding(paddingValues)
}
