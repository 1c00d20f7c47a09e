/*
 * Pairs a filter category id with its display name, held as Text.
 */
package app.core.discounts

import common.Text

data class DiscountFilterCategory(
    val id: DiscountFilterCategoryId,
    val name: Text
)
