/*
 * Pads a modifier by the status bar insets, top edge applied, so content sits below the status
 * bar.
 */
package app.ui.suggestions

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * composed lets the insets be remembered per modified element.
 */
fun Modifier.statusBarsPadding(): Modifier = composed {
    padding(
        rememberInsetsPaddingValues(
            LocalWindowInsets.current.statusBars,
            applyTop = true
        )
    )
}
