package app.core.discounts

/**
 * The server's id of a discount.
 */
data class DiscountId(val value: String)
