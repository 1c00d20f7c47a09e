package app.core.faq

/**
 * The server's id of a question category.
 */
data class FaqCategoryId(val value: String)
