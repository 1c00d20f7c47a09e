package core.wallet

// Платежный лист: суммы нетто, брутто и бонус.
data class PaySlip(
    val id: PaySlipId,
    val net: String,
    val gross: String,
    val bonus: String,
)
