/*
 * Stacks three LikeChip calls in a column with 16 dp padding and 8 dp gaps, each given the same
 * count of 99999.
 */
package app.ui.suggestions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import common.core.Content
import common.core.Loading

@Composable
public fun ComposableSingletons_Suggestions_allKt7() {
  Column(Modifier.padding(16.dp),verticalArrangement=Arrangement.spacedBy(8.dp)) {
    // Only the state argument differs: Content(Unit), then Loading, then null.
    LikeChip(Modifier,Content(Unit),99999) {}
    LikeChip(Modifier,Loading,99999) {}
    LikeChip(Modifier,null,99999) {}
  }
}
