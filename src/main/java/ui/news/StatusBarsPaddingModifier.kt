/*
 * Pads a modifier by the status-bar insets read from composition, applying only the top side so
 * content starts below the status bar.
 */
package ui.news

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

object StatusBarsPaddingModifier {
   @Composable
   operator fun invoke(modifier: Modifier): Modifier =
      modifier.padding(
         rememberInsetsPaddingValues(
            LocalWindowInsets.current.statusBars,
            applyTop = true
         )
      )
}
