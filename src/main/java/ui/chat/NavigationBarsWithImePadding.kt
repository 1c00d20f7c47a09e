/*
 * Builds a modifier that pads content by the IME and navigation bar insets from the Accompanist
 * window insets provider, on every side but the top. The two inset types are merged into one
 * derived type, which is then turned into padding values.
 */
package ui.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads by the combined IME and navigation bar insets on every side except the top.
val NavigationBarsWithImePadding: @Composable Modifier.() -> Modifier = {
    val ime = LocalWindowInsets.current.ime
    val navigationBars = LocalWindowInsets.current.navigationBars
    val combined = remember(ime, navigationBars) {
        // Rebuilt only when either inset object changes, so recompositions reuse the same derived
        // inset type.
        derivedWindowInsetsTypeOf(ime, navigationBars)
    }

    padding(
        rememberInsetsPaddingValues(
            insets = combined,
            applyStart = true,
            applyTop = false,
            applyEnd = true,
            applyBottom = true
        )
    )
}
