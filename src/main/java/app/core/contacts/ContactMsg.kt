/*
 * Defines a sealed set of contact messages: a stateless contacts request and a filter change
 * carrying the chosen category.
 */
package app.core.contacts

import common.core.BaseMsg

sealed class ContactMsg : BaseMsg {

	object GetContacts : ContactMsg()

	data class SetFilterCategory(val category: ContactCategory) : ContactMsg()
}
