/*
 * Stacks two BonusItem composables 16 dp apart that differ only in the leading flag, true then
 * false, with the same strings and no-op callbacks.
 */
package ui.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

internal val PayslipsLambda10: @Composable () -> Unit = {
  Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
    BonusItem(
      true,
      "Jun 2021",
      "1500",
      {},
    )
    BonusItem(
      false,
      "Jun 2021",
      "1500",
      {},
    )
  }
}
