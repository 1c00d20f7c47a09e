package ui.login

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Modifier factory padding the top by the status bar insets.
val StatusBarsPadding: @Composable Modifier.() -> Modifier = {
    val statusBars = LocalWindowInsets.current.statusBars
    padding(rememberInsetsPaddingValues(statusBars, false, true, false, false))
}
