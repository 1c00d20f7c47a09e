/*
 * Adds top padding equal to the status bar inset taken from the current window insets; composed so
 * it reads that composition local at each use site.
 */
package ui.calendar

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

internal fun Modifier.statusBarsPadding(): Modifier = composed {
    val insets = LocalWindowInsets.current
    this.padding(rememberInsetsPaddingValues(insets.statusBars, applyTop = true))
}
