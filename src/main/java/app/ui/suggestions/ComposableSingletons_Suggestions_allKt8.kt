/*
 * Draws the LikeChip column from ComposableSingletons_Suggestions_allKt7 inside a Surface coloured
 * with C.background.
 */
package app.ui.suggestions

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

import common.C

@Composable
public fun ComposableSingletons_Suggestions_allKt8() {
  Surface(color=C.background) {
    ComposableSingletons_Suggestions_allKt7()
  }
}
