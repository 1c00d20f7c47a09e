/*
 * Pads content at the top by the current status-bar inset taken from Accompanist's window insets.
 */
package app.ui.contacts

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * Wrapping the padding in composed defers reading LocalWindowInsets until the modifier is applied
 * in a composition.
 */
fun Modifier.statusBarsPadding(): Modifier = composed {
    padding(rememberInsetsPaddingValues(insets = LocalWindowInsets.current.statusBars, applyTop = true))
}
