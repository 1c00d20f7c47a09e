/*
 * Builds the 14th-salary row of the bonuses list, feeding BonusItem the consent check, the bonus
 * amount and a click that reports BonusType.Bonus14.
 */
package ui.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.isContent
import core.wallet.Bonus
import sk.tormefen.emp.app.R

class Bonus14Item(
    private val consent: GrState<ErrorWithMsg, Unit>?,
    private val bonus: Bonus,
    private val onBonusDetail: (BonusType) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    /**
     * remember keyed on onBonusDetail keeps one OnBonus14Click across recompositions until a
     * different callback is passed in.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) = BonusItem(
        consent.isContent(),
        stringResource(R.string.wallet_14_salary),
        bonus.amount,
        remember(onBonusDetail) { OnBonus14Click(onBonusDetail) }
    )
}
