package app.core.contacts

/**
 * The server's id of a contact.
 */
data class ContactId(val value: String)
