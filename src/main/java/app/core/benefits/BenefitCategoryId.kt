package app.core.benefits

/**
 * The server's id of a benefit category.
 */
data class BenefitCategoryId(val value: String)
