/*
 * Shows a wallet tab's title string resource in upper case with the button text style; Kotlin's
 * uppercase() uses the invariant locale, not the device locale.
 */
package ui.wallet

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import common.T

class TabTitleText(private val tab: WalletTab) : @Composable () -> Unit {
    @Composable
    override fun invoke() = Text(text = stringResource(tab.title).uppercase(), style = T.button)
}
