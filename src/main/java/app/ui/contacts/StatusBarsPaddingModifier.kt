/*
 * Pads a modifier by the status bar inset on the top edge only, using insets read from the window
 * insets composition local.
 */
package app.ui.contacts

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

private object StatusBarsPaddingModifier : @Composable (Modifier) -> Modifier {

  @Composable
  override fun invoke(modifier: Modifier): Modifier {
    // Start, end and bottom padding are turned off, which leaves only the top status bar height.
    val insets = with(LocalWindowInsets.current) {
      rememberInsetsPaddingValues(
        insets = statusBars,
        applyStart = false,
        applyEnd = false,
        applyBottom = false
      )
    }

    return modifier.padding(paddingValues = insets)
  }
}
