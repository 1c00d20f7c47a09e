package core.wallet

// Детализация производственного бонуса; null = значение отсутствует.
data class ProductionBonusDetail(
    val bonusEuros: String?,
    val quarter: String?,
    val plannedHours: String?,
    val workedHours: String?,
    val workedPercent: String?,
    val prodPlanFulfillment: String?,
)
