/*
 * Pads a modifier at the top by the status-bar height taken from Accompanist's LocalWindowInsets.
 */
package app.ui.photoalbums

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

fun Modifier.statusBarsPadding(): Modifier = composed {
    val windowInsets = LocalWindowInsets.current
    val insets = windowInsets.statusBars
    // Only applyTop is set, so just the top edge gets padding.
    val paddingValues = rememberInsetsPaddingValues(insets, applyTop = true)
    padding(paddingValues)
}
