/*
 * Clears the contact filter by sending the default category as the new filter category.
 */
package app.ui.contacts

import app.core.contacts.ContactMsg
import app.core.contacts.defaultContactCategory
import app.send

internal object ResetCategoryAction : () -> Unit {
  override fun invoke() {
    send(ContactMsg.SetFilterCategory(defaultContactCategory))
  }
}
