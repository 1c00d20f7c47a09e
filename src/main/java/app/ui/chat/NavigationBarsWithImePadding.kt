/*
 * Builds padding that keeps content clear of both the keyboard and the navigation bars. Both
 * insets are read from Accompanist's window insets local during composition.
 */
package app.ui.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

internal object NavigationBarsWithImePadding {

    // Pads by whichever of the IME and the navigation bars is larger; the top edge keeps its default.
    @Composable
    operator fun invoke(composedModifier: Modifier): Modifier {
        val ime = LocalWindowInsets.current.ime
        val navigationBars = LocalWindowInsets.current.navigationBars
        // The combined inset type is keyed on both inputs, so it is rebuilt only when either inset
        // object changes, not on every recomposition.
        val windowInsets =
            remember(
                ime,
                navigationBars
            ) {
                derivedWindowInsetsTypeOf(
                    ime,
                    navigationBars
                )
            }
        // The padding goes after the incoming modifier, so any padding already on it is applied
        // outside this one.
        val res = composedModifier.padding(
            rememberInsetsPaddingValues(
                insets = windowInsets,
                applyStart = true,
                applyEnd = true,
                applyBottom = true
            )
        )
        return res
    }
}
