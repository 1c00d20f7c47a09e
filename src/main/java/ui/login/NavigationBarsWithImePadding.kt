package ui.login

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Modifier factory padding for the combined navigation bar and IME insets.
val NavigationBarsWithImePadding: @Composable Modifier.() -> Modifier = {
    val ime = LocalWindowInsets.current.ime
    val navigationBars = LocalWindowInsets.current.navigationBars
    val insets = remember(ime, navigationBars) { derivedWindowInsetsTypeOf(ime, navigationBars) }
    padding(rememberInsetsPaddingValues(insets, true, false, true, true))
}
