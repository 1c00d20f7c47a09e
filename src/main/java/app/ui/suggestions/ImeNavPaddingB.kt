/*
 * Builds a modifier that keeps content clear of the on-screen keyboard and the navigation bars. It
 * reads both window insets from the composition and derives one combined inset source, which is
 * then turned into padding.
 */
package app.ui.suggestions

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

internal fun Modifier.navigationBarsWithImePaddingB() =
    composed {
        val ime = LocalWindowInsets.current.ime
        val navBars = LocalWindowInsets.current.navigationBars
        // The merged insets are remembered and recomputed only when one of the two inset sources
        // changes.
        val insets = remember(ime, navBars) { derivedWindowInsetsTypeOf(ime, navBars) }
        // Padding covers start, end and bottom with no added margin. The top inset is not applied.
        padding(
            rememberInsetsPaddingValues(
                insets = insets,
                additionalStart = 0.dp,
                additionalTop = 0.dp,
                additionalEnd = 0.dp,
                additionalBottom = 0.dp,
                applyStart = true,
                applyTop = false,
                applyEnd = true,
                applyBottom = true
            )
        )
    }
