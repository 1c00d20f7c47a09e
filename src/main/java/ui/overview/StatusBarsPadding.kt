/*
 * A composable function object that adds top padding to a given modifier, sized from the
 * status-bar inset of the current window insets.
 */
package ui.overview

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

object StatusBarsPadding : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        val windowInsets = LocalWindowInsets.current
        return modifier
            .padding(
                rememberInsetsPaddingValues(
                    windowInsets.statusBars,
                    applyTop = true
                )
            )
    }
}
