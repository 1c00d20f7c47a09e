/*
 * A modifier that pads the chat input by the keyboard and navigation bar insets, so it stays above
 * whichever is on screen.
 */
package ui.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

internal fun Modifier.chatThreadNavBarsImePadding() = composed {
    val ime = LocalWindowInsets.current.ime
    val navBars = LocalWindowInsets.current.navigationBars
    // Keyed on both inset sources, so the combined type is rebuilt only when either changes.
    val insets = remember(ime, navBars) { derivedWindowInsetsTypeOf(ime, navBars) }
    // The top edge is left out, so only start, end and bottom are padded.
    val pad =
        rememberInsetsPaddingValues(insets, applyStart = true, applyEnd = true, applyBottom = true)
    padding(pad)
}
