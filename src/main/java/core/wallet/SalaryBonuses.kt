package core.wallet

// Бонусы, разнесённые по компонентам: 13-я и 14-я зарплата и производственный бонус.
data class SalaryBonuses(
    val salaryNo13: Bonus?,
    val salaryNo14: Bonus?,
    val production: ProductionBonus?,
) {
    /**
     * True only when all three components are null; stored once at construction.
     */
    val isEmpty: Boolean = salaryNo13 == null && salaryNo14 == null && production == null
}
