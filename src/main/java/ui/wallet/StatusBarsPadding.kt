/*
 * Pads a modifier by the status bar insets read from Accompanist's LocalWindowInsets. composed is
 * needed because reading that local and remembering the padding values require a composition.
 */
package ui.wallet

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

fun Modifier.statusBarsPadding(): Modifier = composed {
    padding(
        rememberInsetsPaddingValues(
            LocalWindowInsets.current.statusBars,
            applyTop = true
        )
    )
}
