/*
 * Renders the content of one wallet tab by dispatching on the tab value, carrying every state and
 * callback the tabs need so the set can be passed as one function of type (WalletTab, Composer,
 * Int) -> Unit. The PaySlips and Bonuses tabs share the consent state and the consent dialog
 * callback. The RZD tab receives the tax states, reuses the bonuses scroll state, and clears a
 * shared flag once its bottom sheet has been shown.
 */
package ui.wallet

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.Paged
import core.session.PinCode
import core.taxes.Taxes
import core.taxes.TaxesKey
import core.taxes.TaxesTemplate
import core.wallet.PaySlip
import core.wallet.PaySlipId
import core.wallet.SalaryBonuses

private class PaySlipsContentTabLambda(private val userPin: PinCode,
                                       private val paySlips: GrState<ErrorWithMsg, Paged<List<PaySlip>>>,
                                       private val consent: GrState<ErrorWithMsg, Unit>,
                                       private val paySlipsScroll: LazyListState,
                                       private val onPayslipDetail: (PaySlipId, PinCode) -> Unit,
                                       private val onConsentDialog: () -> Unit,
                                       private val bonuses: GrState<ErrorWithMsg, SalaryBonuses>,
                                       private val bonusesScroll: LazyListState,
                                       private val onBonusDetail: (BonusType) -> Unit,
                                       private val taxes: GrState<ErrorWithMsg, Taxes>,
                                       private val taxesTemplate: GrState<ErrorWithMsg, TaxesTemplate>,
                                       private val taxesConsentGrant: GrState<ErrorWithMsg, Unit>,
                                       private val onTaxesDetail: (TaxesKey, PinCode) -> Unit,
                                       private val downloadPdfDocument: () -> Unit,
                                       private val openHarmonyChat: () -> Unit,
                                       private val openRzdBottomSheetOnStartLocal :MutableState<Boolean>) : (WalletTab, Composer, Int) -> Unit {
    /**
     * Only tab decides what is drawn; composer and offset are not forwarded to any tab.
     */
    override fun invoke(tab: WalletTab, composer: Composer, offset: Int) {
        // Any WalletTab value other than the three handled here falls into the empty branch and
        // draws nothing.
        when (tab) {
            WalletTab.PaySlips -> PaySlipsTab(userPin, paySlips, consent, paySlipsScroll, onPayslipDetail, onConsentDialog)
            WalletTab.Bonuses -> BonusesTab(bonuses, userPin, consent, bonusesScroll, onConsentDialog, onBonusDetail)
            WalletTab.RZD -> {
                // The flag is passed as a plain value, and the remembered callback sets it to
                // false, so the next composition passes false and the bottom sheet is not opened
                // on start again; remember is keyed on the MutableState object, so the same lambda
                // is kept until that object is replaced.
                RzdTab(
                    userPin,
                    taxes,
                    taxesTemplate,
                    taxesConsentGrant,
                    bonusesScroll,
                    openRzdBottomSheetOnStartLocal.value,
                    onTaxesDetail,
                    downloadPdfDocument = downloadPdfDocument,
                    openHarmonyChat = openHarmonyChat,
                    onBottomSheetShown = remember(openRzdBottomSheetOnStartLocal) {
                        { openRzdBottomSheetOnStartLocal.value = false }
                    },
                )
            }

            else -> {}
        }
    }
}
