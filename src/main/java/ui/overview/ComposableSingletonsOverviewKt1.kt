/*
 * One composable lambda for a column scope that shows the overview_canteen string resource as Text
 * styled with T.body1.
 */
package ui.overview

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import common.T
import sk.tormefen.emp.app.R

internal object ComposableSingletonsOverviewKt1 {
    internal object `lambda-1` {
        /**
         * Because this is a val on an object, every read returns the same lambda instance.
         */
        val invoke: (@Composable ColumnScope.() -> Unit) = {
            Text(text = stringResource(id = R.string.overview_canteen), style = T.body1)
        }
    }
}
