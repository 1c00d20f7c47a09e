/*
 * Composable modifier that pads the start, end and bottom edges by the larger of the IME and
 * navigation bar insets, leaving the top unpadded.
 */
package app.ui.discount

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

val NavBarsImePaddingModifier1: @Composable Modifier.() -> Modifier = {
    val imeInsets = LocalWindowInsets.current.ime
    val navigationBar = LocalWindowInsets.current.navigationBars
    remember(imeInsets, navigationBar) {
        // Remembered per inset pair so the derived type is rebuilt only when either input changes.
        // With a 300px keyboard and a 48px bar, the bottom padding is 300px.
        derivedWindowInsetsTypeOf(imeInsets, navigationBar)
    }.let { navigationBars ->
        padding(
            rememberInsetsPaddingValues(
                insets = navigationBars,
                applyStart = true,
                applyEnd = true,
                applyBottom = true
            )
        )
    }
}
