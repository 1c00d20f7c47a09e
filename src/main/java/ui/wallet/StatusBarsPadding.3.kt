/*
 * Pads a modifier at the top only, by the status-bar insets of the current window.
 */
package ui.wallet

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * As a composable extension lambda, it can only run inside composition, where LocalWindowInsets is
 * read.
 */
private val StatusBarsPadding: @Composable Modifier.() -> Modifier = {
    val insets = LocalWindowInsets.current
    padding(rememberInsetsPaddingValues(insets.statusBars, applyTop = true))
}
