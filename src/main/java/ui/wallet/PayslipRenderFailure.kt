/*
 * When invoked, sends a wallet message that marks the payslip as unrenderable, with an error
 * holding localized failure text, code 415, and a GetPaySlip message for the same payslip and PIN.
 */
package ui.wallet

import android.content.Context
import app.send
import common.core.ApiError
import common.core.ErrorWithMsg
import core.session.PinCode
import core.wallet.PaySlipId
import core.wallet.WalletMsg
import sk.tormefen.emp.app.R

/**
 * Keeps the id, PIN and context so the message can be built later through a plain callback.
 */
internal class PayslipRenderFailure(
    private val payslipId: PaySlipId,
    private val pin: PinCode,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        send(
            WalletMsg.SetCannotRender(
                payslipId,
                ErrorWithMsg(
                    WalletMsg.GetPaySlip(payslipId, pin),
                    ApiError.Defined(context.getString(R.string.wallet_payslip_detail_show_failure), 415)
                )
            )
        )
    }
}
