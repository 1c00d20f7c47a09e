/*
 * Defines the closed set of wallet messages; fetches of payslips, one payslip, bonuses or bonus
 * detail carry a PinCode, while the preview request carries none.
 */
package core.wallet

import common.core.BaseMsg
import common.core.ErrorWithMsg
import core.session.PinCode

sealed interface WalletMsg : BaseMsg {
    /**
     * Pairs a payslip id with the error that stopped it from rendering.
     */
    data class SetCannotRender(val id: PaySlipId, val error: ErrorWithMsg) : WalletMsg

    object GetPayslipsPreview : WalletMsg

    data class GetPayslips(val pin: PinCode) : WalletMsg

    data class GetPaySlip(val id: PaySlipId, val pin: PinCode) : WalletMsg

    data class GetBonuses(val pin: PinCode) : WalletMsg

    data class GetBonusesDetail(val pin: PinCode) : WalletMsg
}
