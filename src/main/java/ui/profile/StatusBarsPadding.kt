package ui.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads only the top edge by the status bar insets
fun Modifier.StatusBarsPadding(): Modifier = composed {
    // Positional flags set start off and top on; end and bottom keep defaults.
    padding(
        rememberInsetsPaddingValues(LocalWindowInsets.current.statusBars, false, true)
    )
}
