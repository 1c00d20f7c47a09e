package app.core.contacts

/**
 * The id of a contact category; the default category stands for all.
 */
data class ContactCategoryId(val value: String)
