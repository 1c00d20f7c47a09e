/*
 * Click handler that forwards BonusType.Production to the stored onBonusDetail callback.
 */
package ui.wallet

class OnProductionClick(private val onBonusDetail: (BonusType) -> Unit) : () -> Unit {
    override fun invoke() = onBonusDetail(BonusType.Production)
}
