/*
 * Builds a modifier that pads its receiver by the current status bar inset.
 */
package ui.news.news_detail

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

private object StatusBarsPaddingModifier : @Composable Modifier.() -> Modifier {
    @Composable
    override fun Modifier.invoke(): Modifier {
        val insets = LocalWindowInsets.current
        // Only the top side is applied, so content clears the status bar without extra side or
        // bottom padding.
        val padding = rememberInsetsPaddingValues(
            insets = insets.statusBars,
            applyTop = true,
        )
        return padding(padding)
    }
}
