/*
 * Carries six nullable string fields: bonus in euros and percent, absence counts, and plan
 * fulfilment.
 */
package core.wallet

data class BonusDetail(
    val bonusEuros: String?,
    val bonusPercent: String?,
    val illness: String?,
    val unexcusedAbsences: String?,
    val doctorVisits: String?,
    val prodPlanFulfillment: String?
)
