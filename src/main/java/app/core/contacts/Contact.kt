/*
 * Holds one contact with required names, a phone list, optional email and position, and exactly
 * one category.
 */
package app.core.contacts

data class Contact(
	val id: ContactId,
	val firstName: String,
	val lastName: String,
	val phones: List<String>,
	val email: String?,
	val category: ContactCategory,
	val positionName: String?,
)
