/*
 * Shows the overview's empty-wallet notice as one line of body2 text inside a Column.
 */
package ui.overview

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import common.t
import sk.tormefen.emp.app.R

@Composable
fun ColumnScope.WalletEmptyLine() {
    Text(
        text = stringResource(id = R.string.overview_wallet_empty),
        color = LocalContentColor.current.copy(alpha = 0.6f),
        style = t.body2,
    )
}
