/*
 * Fills the bonuses tab of a lazy column from the loaded salary bonuses. An empty result adds a
 * single item; otherwise the consent row comes first, followed by the 13th-salary, 14th-salary and
 * production rows in that order, each added only when its bonus is non-null.
 */
package ui.wallet

import androidx.compose.foundation.lazy.LazyListScope
import common.core.Content
import common.core.ErrorWithMsg
import common.core.GrState
import core.wallet.Bonus
import core.wallet.ProductionBonus
import core.wallet.SalaryBonuses

class BonusesTabContent(
    private val bonuses: GrState<ErrorWithMsg, SalaryBonuses>,
    private val salary13: Bonus?,
    private val salary14: Bonus?,
    private val production: ProductionBonus?,
    private val consent: GrState<ErrorWithMsg, Unit>?,
    private val onConsentUnlock: () -> Unit,
    private val onBonusDetail: (BonusType) -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * bonuses must already be Content when this runs, because any other GrState makes this cast
     * throw.
     */
    override fun invoke(lazyColumn: LazyListScope) = when {
        (bonuses as Content).value.isEmpty -> {
            // Empty bonuses emit only the empty message, with no consent row and no bonus rows.
            lazyColumn.item(content = ComposableSingletonsPayslips.lambda4)
        }
        else -> {
            // Example: with salary13 set, salary14 null and production set, the column gets three
            // items in this order: consent, 13th salary, production.
            lazyColumn.item { BonusesConsentItem(consent, onConsentUnlock)(this) }
            when (salary13) {
                null -> {}
                else -> lazyColumn.item { Bonus13Item(consent, salary13, onBonusDetail)(this) }
            }
            when (salary14) {
                null -> {}
                else -> lazyColumn.item { Bonus14Item(consent, salary14, onBonusDetail)(this) }
            }
            when (production) {
                null -> {}
                else -> lazyColumn.item { ProductionBonusItem(consent, production, onBonusDetail)(this) }
            }
        }
    }
}
