/*
 * Flexi-time figures kept as strings, with a negative balance marked by a separate flag.
 */
package core.session

data class FlexiStatus(
    val flexiTimeStatus: String,
    val calculationDate: String,
    val isNegativeFlexiTimeStatus: Boolean,
    val hoursRemaining: String
)
