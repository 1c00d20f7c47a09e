/*
 * Exposes one top-level composable that draws the euro icon, padded 12 dp and tinted green.
 */
package ui.wallet

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import sk.tormefen.emp.app.R
import ui.theme.iconGreen

/**
 * Draws the same icon as lambda5 and lambda6.
 */
internal val RzdComponentsLambda1: @Composable () -> Unit = {
    Icon(
        painterResource(R.drawable.ic_euro), "",
        Modifier.padding(12.dp), tint = iconGreen
    )
}
