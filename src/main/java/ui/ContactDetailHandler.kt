/*
 * Click handler that opens the contact-detail screen for the contact it receives, using the given
 * navigation controller.
 */
package ui

import androidx.navigation.NavHostController
import app.core.contacts.Contact
import common.safeNavigate

internal class ContactDetailHandler(private val controller: NavHostController) :
    (Contact) -> Unit {
    override fun invoke(p1: Contact) {
        controller.safeNavigate(
            Screen.ContactDetail(p1)
        )
    }
}
