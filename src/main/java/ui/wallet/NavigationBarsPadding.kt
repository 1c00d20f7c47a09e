/*
 * Returns a composable modifier extension that pads content by the navigation bar insets, applying
 * start, end and bottom only when their flags are set.
 */
package ui.wallet

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * The returned lambda reads LocalWindowInsets, so it can only run inside composition.
 */
private fun NavigationBarsPadding(
    start: Boolean,
    end: Boolean,
    bottom: Boolean,
): @Composable Modifier.() -> Modifier = {
    val windows = LocalWindowInsets.current
    this.padding(
        rememberInsetsPaddingValues(
            windows.navigationBars,
            applyStart = start,
            applyEnd = end,
            applyBottom = bottom,
        )
    )
}
