/*
 * Holds a discount's full fields; description, image URL and action URL may be null.
 */
package app.core.discounts

data class DiscountDetail(
    val id: DiscountId,
    val name: String,
    val category: String,
    val description: String?,
    val imageUrl: String?,
    val actionUrl: String?
)
