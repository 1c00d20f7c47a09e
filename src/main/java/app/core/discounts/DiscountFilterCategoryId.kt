package app.core.discounts

/**
 * The id of a discount category; the default category stands for all.
 */
data class DiscountFilterCategoryId(val value: String)
