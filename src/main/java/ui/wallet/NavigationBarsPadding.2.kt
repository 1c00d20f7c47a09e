/*
 * Pads a modifier by the navigation-bar insets on only the start, end and bottom sides whose flags
 * are true, and is applied by invoking it on a Modifier inside composition.
 */
package ui.wallet

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

private class NavigationBarsPadding(
    private val start: Boolean,
    private val end: Boolean,
    private val bottom: Boolean,
) : @Composable Modifier.() -> Modifier {

    @Composable
    override fun invoke(thisModifier: Modifier): Modifier {
        val insets = LocalWindowInsets.current
        // Sides whose flag is false get zero padding, while the remembered values follow inset
        // changes.
        return thisModifier.padding(rememberInsetsPaddingValues(
            insets.navigationBars,
            applyStart = start,
            applyEnd = end,
            applyBottom = bottom,
        ))
    }
}
