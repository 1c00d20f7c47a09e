/*
 * Pads a modifier by the navigation-bar window insets. The start, end and bottom edges are each
 * switched on by a constructor flag, and the top edge is never padded.
 */
package ui.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

class NavigationBarsPadding(
    private val start: Boolean,
    private val end: Boolean,
    private val bottom: Boolean,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The insets come from LocalWindowInsets, so this must run inside composition. For
        // example, with only bottom set to true, only the bottom edge is padded.
        return modifier.padding(
            rememberInsetsPaddingValues(
                insets = LocalWindowInsets.current.navigationBars,
                applyStart = start,
                applyTop = false,
                applyEnd = end,
                applyBottom = bottom
            )
        )
    }
}
