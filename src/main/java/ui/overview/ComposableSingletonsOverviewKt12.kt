/*
 * Shares one composable lambda, with no receiver scope, that paints the ic_chevron_right drawable
 * through painterResource inside an Icon.
 */
package ui.overview

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import sk.tormefen.emp.app.R

internal object ComposableSingletonsOverviewKt12 {
    internal object `lambda-6` {
        val invoke: (@Composable () -> Unit) = {
            Icon(painter = painterResource(id = R.drawable.ic_chevron_right), contentDescription = "")
        }
    }
}
