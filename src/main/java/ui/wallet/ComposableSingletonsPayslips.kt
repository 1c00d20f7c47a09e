/*
 * Keeps fixed composable lambdas for the payslips UI in one object, so each is created once on
 * first use and the same instance is handed out afterwards. They cover the lazy-list slots for a
 * paging error and the empty state, the euro and unlock icons, and a sample column of two payslip
 * items. Four entries only alias top-level lambda values.
 */
package ui.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import common.c
import common.core.ErrorWithMsg
import core.wallet.PaySlip
import core.wallet.PaySlipId
import java.time.Month
import sk.tormefen.emp.app.R
import ui.common.KiaEmpty
import ui.common.PagingError
import ui.theme.iconGreen

// Composable lambdas shared by the payslips screen
internal object ComposableSingletonsPayslips {
    /**
     * The aliases don't follow the numbering: lambda2 is PayslipsLambda3 and lambda10 is
     * PayslipsLambda2, so match them by the right-hand name.
     */
    val lambda1 = PayslipsLambda1
    val lambda2 = PayslipsLambda3
    val lambda3: @Composable (LazyItemScope, ErrorWithMsg) -> Unit = { _, error ->
        PagingError(error = error)
    }
    /**
     * fillParentMaxSize makes the empty message fill the list viewport, drawn in the primary
     * colour at 40% alpha.
     */
    val lambda4: @Composable LazyItemScope.() -> Unit = {
        KiaEmpty(
            Modifier
                .fillParentMaxSize()
                .navigationBarsPadding(),
            text = stringResource(R.string.wallet_bonuses_empty),
            contentColor = c.primary.copy(alpha = 0.4f)
        )
    }
    val lambda5: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_euro), "",
            Modifier.padding(12.dp), tint = iconGreen
        )
    }
    val lambda6: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_euro), "",
            Modifier.padding(12.dp), tint = iconGreen
        )
    }
    val lambda7: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_unlock), "")
    }
    /**
     * Two fixed items show both values of the boolean flag, December 2021 with true and April 2021
     * with false, and their click handlers do nothing.
     */
    val lambda8: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            PaySlipItem(
                PaySlip(PaySlipId(2021, Month.DECEMBER), "3044", "2030", "300"),
                true
            ) {}
            PaySlipItem(
                PaySlip(PaySlipId(2021, Month.APRIL), "3044", "2030", "300"),
                false
            ) {}
        }
    }
    val lambda9 = PayslipsLambda10
    val lambda10 = PayslipsLambda2
}
