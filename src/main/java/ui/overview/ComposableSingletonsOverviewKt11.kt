/*
 * Provides a single composable lambda with a ColumnScope receiver, which resolves the
 * overview_cafeteria string resource and renders it as Text using T.body1.
 */
package ui.overview

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import common.T
import sk.tormefen.emp.app.R

internal object ComposableSingletonsOverviewKt11 {
    internal object `lambda-5` {
        val invoke: (@Composable ColumnScope.() -> Unit) = {
            Text(text = stringResource(id = R.string.overview_cafeteria), style = T.body1)
        }
    }
}
