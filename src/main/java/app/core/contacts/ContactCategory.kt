/*
 * Pairs a contact category identifier with an optional display name.
 */
package app.core.contacts

data class ContactCategory(
	val id: ContactCategoryId,
	val name: String?,
)
