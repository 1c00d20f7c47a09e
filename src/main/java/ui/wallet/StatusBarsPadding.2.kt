/*
 * Defines a composable modifier extension that adds top padding equal to the status bar inset.
 */
package ui.wallet

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * Only the top side is padded, and the insets are read from composition, so it must run inside a
 * composable.
 */
private val StatusBarsPadding: @Composable Modifier.() -> Modifier = {
    val windows = LocalWindowInsets.current
    this.padding(
        rememberInsetsPaddingValues(
            windows.statusBars,
            applyTop = true,
        )
    )
}
