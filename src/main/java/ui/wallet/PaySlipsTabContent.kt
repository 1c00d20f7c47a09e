/*
 * Fills a lazy list with the payslip tab's rows. With no slips it adds one fixed item. Otherwise
 * it adds a consent item first, then one row per slip, then a paging item driven by nextPage. A
 * row opens its detail only when consent is in content state.
 */
package ui.wallet

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import common.core.BaseMsg
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.isContent
import common.pagingItem
import core.session.PinCode
import core.wallet.PaySlip
import core.wallet.PaySlipId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PaySlipsTabContent(private val slips: List<PaySlip>,
                                 private val nextPage: GrState<ErrorWithMsg, BaseMsg>?,
                                 private val consent: GrState<ErrorWithMsg, Unit>?,
                                 private val onConsentUnlock: () -> Unit,
                                 private val onOpenDetail: (PaySlipId, PinCode) -> Unit,
                                 private val userPin: PinCode,
                                 private val scope: CoroutineScope,
                                 private val scrollState: LazyListState): (LazyListScope) -> Unit {
    override fun invoke(list: LazyListScope) {
        if (slips.isEmpty()) {
            list.item(content = ComposableSingletonsPayslips.lambda1)
        } else {
            list.item { ConsentItem(consent, onConsentUnlock) }
            list.items(slips.size, contentType = { null }, itemContent = { idx ->
                val slip = slips[idx]
                PaySlipItem(slip, isContent(consent), {
                    // Without consent, a tap scrolls to index 0, where the consent item sits,
                    // instead of opening the payslip.
                    if (isContent(consent)) {
                        onOpenDetail(slip.id, userPin)
                    } else {
                        scope.launch { scrollState.animateScrollToItem(0) }
                    }
                })
            })
            // This is added after the last slip row, so the paging item comes at the end of the
            // list.
            list.pagingItem(nextPage, ComposableSingletonsPayslips.lambda2, ComposableSingletonsPayslips.lambda3)
        }
    }
}
