/*
 * Adds padding equal to the current navigation-bar insets to a modifier, applying only the sides
 * chosen when the instance is built; callers invoke it like a function during composition.
 */
package ui.news

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

class NavigationBarsPaddingModifier(
   private val start: Boolean,
   private val end: Boolean,
   private val bottom: Boolean
) {
   @Composable
   operator fun invoke(modifier: Modifier): Modifier =
      modifier.padding(
         rememberInsetsPaddingValues(
            LocalWindowInsets.current.navigationBars,
            applyStart = start,
            applyEnd = end,
            applyBottom = bottom
         )
      )
}
