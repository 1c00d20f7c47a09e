/*
 * Pads content by the combined keyboard and navigation-bar insets on the start, end and bottom
 * edges, so it stays clear of both, while the top edge gets no padding.
 */
package ui.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

fun Modifier.navigationBarsWithImePadding(): Modifier = composed {
    val ime = LocalWindowInsets.current.ime
    val navigationBars = LocalWindowInsets.current.navigationBars
    // Combined insets of the keyboard and the navigation bars
    val windowInsets = remember(ime, navigationBars) {
        // Keyed on both inset objects, so the derived type is rebuilt only when either one
        // changes.
        derivedWindowInsetsTypeOf(ime, navigationBars)
    }

    padding(
        rememberInsetsPaddingValues(
            insets = windowInsets,
            applyStart = true,
            applyEnd = true,
            applyBottom = true
        )
    )
}
