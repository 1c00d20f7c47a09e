/*
 * Adds padding equal to the status bar height to a given modifier. The height is read from the
 * window insets, so the padding recomposes whenever they change.
 */
package app.ui.suggestions

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

object SuggestionStatusBarsPadding {
  @Composable
  operator fun invoke(modifier: Modifier): Modifier {
    val statusBarsPadding = LocalWindowInsets.current.statusBars
    // The padding is added after the given modifier, so it applies inside it. Only the top side is
    // padded.
    return modifier.padding(
      rememberInsetsPaddingValues(
        insets = statusBarsPadding,
        applyTop = true
      )
    )
  }
}
