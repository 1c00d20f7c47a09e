/*
 * Pads content by the combined keyboard and navigation-bar insets on the start, end and bottom
 * sides, leaving the top edge unpadded.
 */
package ui.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * Uses composed so that each use site reads the window insets from its own composition.
 */
fun Modifier.navigationBarsWithImePadding(): Modifier = composed {
    val ime = LocalWindowInsets.current.ime
    val navBars = LocalWindowInsets.current.navigationBars
    // Keyed on both inset objects, so the combined type is rebuilt only when either one changes.
    val insets = remember(ime, navBars) { derivedWindowInsetsTypeOf(ime, navBars) }
    padding(
        rememberInsetsPaddingValues(
            insets = insets,
            applyStart = true,
            applyEnd = true,
            applyBottom = true
        )
    )
}
