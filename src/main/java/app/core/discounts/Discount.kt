/*
 * Holds one discount's id, name, category and an optional image URL.
 */
package app.core.discounts

data class Discount(
    val id: DiscountId,
    val name: String,
    val category: String,
    val imageUrl: String?
)
