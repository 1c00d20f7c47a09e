/*
 * Holds a bonus amount and its percentage, both kept as plain strings.
 */
package core.wallet

data class Bonus(
    val amount: String,
    val percentage: String
)
