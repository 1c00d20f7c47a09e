/*
 * Holds a total and a remaining day count as Doubles, so fractional days fit.
 */
package core.session

data class AvailableDays(
    val total: Double,
    val remaining: Double
)
