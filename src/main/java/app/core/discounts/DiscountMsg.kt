/*
 * Closed set of BaseMsg variants, so a when over DiscountMsg can cover every case.
 */
package app.core.discounts

import common.core.BaseMsg

sealed class DiscountMsg : BaseMsg {
    data class GetDiscount(val discountId: DiscountId) : DiscountMsg()
    /**
     * By default the search is empty and categories are not refreshed.
     */
    data class GetDiscounts(
        val searchQuery: String = "",
        val refreshCategories: Boolean = false
    ) : DiscountMsg()

    data class SetFilterCategory(val category: DiscountFilterCategory) : DiscountMsg()
}
