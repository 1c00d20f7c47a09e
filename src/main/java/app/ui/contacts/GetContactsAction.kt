/*
 * Requests the contact list by sending one GetContacts message.
 */
package app.ui.contacts

import app.core.contacts.ContactMsg
import app.send

internal object GetContactsAction : () -> Unit {
  override fun invoke() {
    send(ContactMsg.GetContacts)
  }
}
