/*
 * Holds a private composable that draws the right-chevron drawable as an icon with an empty
 * content description.
 */
package app.ui.suggestions

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import sk.tormefen.emp.app.R

private val ChevronIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_chevron_right), "")
}
