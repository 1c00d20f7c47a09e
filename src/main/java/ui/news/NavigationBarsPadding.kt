/*
 * Pads a composable by the navigation bar insets, on just the start, end and bottom sides whose
 * flags were set at construction.
 */
package ui.news

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

class NavigationBarsPadding(
        private val start: Boolean,
        private val end: Boolean,
        private val bottom: Boolean) {

    @Composable
    fun Modifier.navigationBarsPadding(): Modifier {
        // Reads the current window insets and remembers the padding, so it only works inside
        // composition.
        return padding(rememberInsetsPaddingValues(
                insets = LocalWindowInsets.current.navigationBars,
                applyStart = start,
                applyEnd = end,
                applyBottom = bottom))
    }
}
