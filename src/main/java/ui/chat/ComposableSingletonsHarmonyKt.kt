/*
 * Holds two row-scoped composable lambdas for the Harmony bar: a title and an empty slot.
 */
package ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import sk.tormefen.emp.app.R

object ComposableSingletonsHarmonyKt {
  internal val lambda_1: @Composable RowScope.() -> Unit = @Composable {
    // Weight 1f lets the title fill the row's free width, and one line with an ellipsis keeps a
    // long title from wrapping.
    Text(
        modifier = Modifier
        .weight(1f),
        text = stringResource(R.string.harmony_title),
        style = MaterialTheme.typography.h6,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
  }

  /**
   * Emits nothing, for a row slot that takes content but has none to show.
   */
  internal val lambda_2: @Composable RowScope.() -> Unit = @Composable {  }
}
