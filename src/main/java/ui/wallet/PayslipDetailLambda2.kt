/*
 * Renders PayslipDetailContent for PIN "1234" and the January 2021 payslip id, with a no-op
 * callback.
 */
package ui.wallet

import androidx.compose.runtime.Composable
import core.session.PinCode
import core.wallet.PaySlipId
import java.time.Month

internal val PayslipDetailLambda2: @Composable () -> Unit = {
  PayslipDetailContent(
    PinCode("1234"),
    PaySlipId(2021, Month.JANUARY),
    {},
  )
}
