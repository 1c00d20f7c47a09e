/*
 * Holds an FAQ category's id, name and an icon that may be null.
 */
package app.core.faq

data class FaqCategory(val id: FaqCategoryId, val name: String, val icon: String?)
