/*
 * Click handler that forwards BonusType.Bonus14 to the stored onBonusDetail callback.
 */
package ui.wallet

class OnBonus14Click(private val onBonusDetail: (BonusType) -> Unit) : () -> Unit {
    override fun invoke() = onBonusDetail(BonusType.Bonus14)
}
