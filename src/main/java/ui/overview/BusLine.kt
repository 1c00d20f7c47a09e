/*
 * Shows the overview's bus entry as one line of body1 text. The text comes from string resources,
 * and the function is meant to be called inside a Column.
 */
package ui.overview

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import common.t
import sk.tormefen.emp.app.R

@Composable
fun ColumnScope.BusLine() {
    Text(
        text = stringResource(id = R.string.overview_bus),
        style = t.body1,
    )
}
