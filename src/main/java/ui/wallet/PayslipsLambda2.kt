/*
 * Stacks three ConsentItem composables 16 dp apart, one for each state: null, Loading and
 * Content(Unit).
 */
package ui.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import common.core.Content
import common.core.Loading

internal val PayslipsLambda2: @Composable () -> Unit = {
  Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
    // Passing null shows that ConsentItem accepts a missing state as well as Loading and Content.
    ConsentItem(
      null,
      {},
    )
    ConsentItem(
      Loading,
      {},
    )
    ConsentItem(
      Content(Unit),
      {},
    )
  }
}
