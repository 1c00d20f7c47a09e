package ui.overview

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import common.T
import common.core.Content
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.rem
import core.wallet.PaySlipId
import sk.tormefen.emp.app.R
import ui.theme.greenLight
import ui.theme.iconGreen
import common.months

/**
 * Wallet card body. It always shows the Rzd row first, then a payslip row that is clickable only
 * when payslipsList is non-null.
 */
internal class WalletCardBody(
    private val payslipsList: PaySlipId?,
    private val state: GrState<ErrorWithMsg, PaySlipId>,
    private val onPayslip: (PaySlipId) -> Unit,
    private val onRzdClick: (() -> Unit)?
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(overviewBaseCard: ColumnScope) {
        // payslipsList only picks the branch. The shown amount and click target come from state.
        if (payslipsList != null) {
            // Assumes state is Content whenever payslipsList is non-null. Any other state throws
            // ClassCastException here.
            val value = (state as Content<PaySlipId>).value
            WalletCardRzdCategory(onRzdClick)
            Category(
                text = {
                    Text(text = value.format(), style = T.body1)
                    val s = stringResource(R.string.overview_payslip)
                    val body2 = T.body2
                    Text(
                        text = s,
                        color = LocalContentColor.current.copy(alpha = 0.6f),
                        style = body2
                    )
                },
                icon = R.drawable.ic_euro,
                endIcon = R.drawable.ic_chevron_right,
                iconColor = iconGreen,
                iconBackgroundColor = greenLight,
                onClick = onPayslip % value
            )
        } else {
            // The Rzd row appears in both branches, so the card keeps the same rows either way.
            WalletCardRzdCategory(onRzdClick)
            // No payslip available: dimmed, non-clickable category
            Category(
                text = {
                    Text(
                        text = stringResource(R.string.overview_payslip),
                        color = LocalContentColor.current.copy(alpha = 0.6f),
                        style = T.body2
                    )
                },
                icon = R.drawable.ic_euro,
                iconColor = LocalContentColor.current.copy(alpha = 0.2f),
                iconBackgroundColor = LocalContentColor.current.copy(alpha = 0.05f)
            )
        }
    }
}

// TEMPORARY: the same as ui/wallet/Payslips.kt's PaySlipId.format(), until that file is built.
@Composable
private fun PaySlipId.format(): String = stringResource(months[month.ordinal]) + " " + year
