/*
 * Typed wrapper around a news category's numeric Long id.
 */
package core.news

data class CategoryId(val value: Long)
