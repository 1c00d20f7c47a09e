package ui.wallet

import androidx.annotation.StringRes

import sk.tormefen.emp.app.R

/**
 * Набор переключаемых табов в разделе кошелька.
 * @property title строковый ресурс заголовка
 */
enum class WalletTab(@StringRes val title: Int) {
    /**
     * Declaration order fixes ordinal and values() order, so reordering entries changes both.
     */
    PaySlips(R.string.wallet_payslip),
    Bonuses(R.string.wallet_bonuses),
    RZD(R.string.wallet_rzd_2_percent_tab),
}
