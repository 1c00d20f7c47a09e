package app.ui.contacts

import app.core.contacts.ContactMsg
import app.send

/**
 * Holds no state, so one shared instance serves every caller.
 */
private object GetContactsAction : () -> Unit {
  override fun invoke() {
    send(ContactMsg.GetContacts)
  }
}
