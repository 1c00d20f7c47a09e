package core.wallet

// Детализация бонусов по компонентам; null = компонент отсутствует.
data class SalaryBonusesDetail(
    val salaryNo13: BonusDetail?,
    val salaryNo14: BonusDetail?,
    val production: ProductionBonusDetail?,
)
