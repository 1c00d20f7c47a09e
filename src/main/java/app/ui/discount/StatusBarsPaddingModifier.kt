/*
 * Composable modifier that pads only the top edge by the status bar inset from LocalWindowInsets.
 * Start, end and bottom stay unpadded, and the keyboard and navigation bar insets are not
 * considered.
 */
package app.ui.discount

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

val StatusBarsPaddingModifier: @Composable Modifier.() -> Modifier = {
    LocalWindowInsets.current.statusBars.let { statusBars ->
        padding(
            rememberInsetsPaddingValues(
                insets = statusBars,
                applyTop = true
            )
        )
    }
}
