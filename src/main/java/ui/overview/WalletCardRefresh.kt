/*
 * Shows a failed wallet card load as a category row. The row holds the error's message, cut to two
 * lines with an ellipsis, beside a dimmed euro icon and a reload icon. Tapping the row calls
 * refreshOverview. The state must be a Failure, because the text slot casts it.
 */
package ui.overview

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import common.T
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import core.wallet.PaySlipId
import sk.tormefen.emp.app.R
import ui.common.message

internal class WalletCardRefresh(
    private val state: GrState<ErrorWithMsg, PaySlipId>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(overviewBaseCard: ColumnScope) {
        // The cast sits inside the text lambda, so it runs only when Category composes that slot.
        // A non-Failure state throws there. The icon colours use 20% and 5% alpha, which match the
        // dimmed look of the unavailable payslip row.
        Category(
            text = {
                Text(
                    text = (state as Failure<ErrorWithMsg>).value.message(LocalContext.current),
                    color = LocalContentColor.current.copy(alpha = 0.6f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = T.body2
                )
            },
            icon = R.drawable.ic_euro,
            endIcon = R.drawable.ic_reload,
            iconColor = LocalContentColor.current.copy(alpha = 0.2f),
            iconBackgroundColor = LocalContentColor.current.copy(alpha = 0.05f),
            onClick = {
                refreshOverview()
            }
        )
    }
}
