/*
 * Renders WalletCard in its failed state inside a top-start Column, so the error layout can be
 * inspected on its own.
 */
package ui.overview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import common.core.ApiError
import common.core.ErrorWithMsg
import common.core.Failure
import core.wallet.WalletMsg

@Composable
fun WalletCardErrorPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Failure carries a no-connection ApiError tagged with GetPayslipsPreview, and the
        // callbacks are empty because nothing here handles clicks.
        WalletCard(
            state = Failure(ErrorWithMsg(WalletMsg.GetPayslipsPreview, ApiError.NoConnection("Stala sa chyba"))),
            onAuthenticateWallet = {},
            onPayslip = {},
            onRzdClick = {},
        )
    }
}
