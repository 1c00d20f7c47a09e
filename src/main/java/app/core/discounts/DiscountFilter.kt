/*
 * Pairs a category id with search text, which is never null.
 */
package app.core.discounts

data class DiscountFilter(
    val categoryId: DiscountFilterCategoryId,
    val search: String
)
