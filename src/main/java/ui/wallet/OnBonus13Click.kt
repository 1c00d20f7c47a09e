/*
 * Click handler that forwards BonusType.Bonus13 to the stored onBonusDetail callback.
 */
package ui.wallet

class OnBonus13Click(private val onBonusDetail: (BonusType) -> Unit) : () -> Unit {
    override fun invoke() = onBonusDetail(BonusType.Bonus13)
}
