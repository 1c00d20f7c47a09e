/*
 * A modifier that pads only the top edge by the current status bar inset.
 */
package ui.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

private fun Modifier.chatThreadStatusBarsPadding() = composed {
    // The inset is read from the window insets composition local, so the content sits below the
    // status bar.
    val pad = rememberInsetsPaddingValues(LocalWindowInsets.current.statusBars, applyTop = true)
    padding(pad)
}
