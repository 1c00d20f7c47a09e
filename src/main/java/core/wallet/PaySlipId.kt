package core.wallet

import java.time.Month

// Идентификатор платежного листа: год и месяц.
data class PaySlipId(val year: Int, val month: Month)
