package core.wallet

// Производственный бонус: сумма и номер квартала.
data class ProductionBonus(
    val amount: String,
    val quarter: Int,
)
