/*
 * Covers how contacts are grouped and ordered for display, and that a loaded list is saved to
 * preferences. normalizeContacts turns the flat list into a map from initial letter to contacts,
 * and normalizeContactCategories gives the category list. The second test checks that normalising
 * the stored list again yields the same map the state holds.
 */
package app.core.contacts

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.appState
import app.send
import common.core.Content
import common.preferences
import core.loadContacts
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.AppTest

class ContactsTest : AppTest() {
    private val hr = ContactCategory(ContactCategoryId("cc1"), "Human resources")
    private val security = ContactCategory(ContactCategoryId("cc2"), "Security")
    private val unnamed = ContactCategory(ContactCategoryId("cc4"), null)
    /**
     * Builds a minimal contact whose id is its last name, with every other optional field left
     * empty or null.
     */
    private fun contact(first: String, last: String, category: ContactCategory) =
        Contact(ContactId(last), first, last, emptyList(), null, category, null)

    @Test
    fun contactsAreGroupedByTheUnaccentedFirstLetterAndCategoriesNormalised() {
        val contacts = listOf(
            contact("Cyril", "Čierny", security), contact("Anna", "Adamová", hr),
            contact("Emil", "Cech", hr), contact("Šimon", "Šimková", unnamed), contact("Boris", "Cech", security),
        )
        // Accented initials fold to plain letters, so Č joins C and Š files under S. Within a
        // group the expected order is by last name with accents ignored, then by first name. The
        // two contacts who share a last name are labelled with their first name so their order
        // shows.
        assertEquals(
            mapOf("A" to listOf("Adamová"), "C" to listOf("Cech Boris", "Cech Emil", "Čierny"), "S" to listOf("Šimková")),
            contacts.normalizeContacts().mapValues { (_, list) -> list.map { if (it.lastName == "Cech") "Cech ${it.firstName}" else it.lastName } },
        )
        // The category with a null name comes first, then the named ones alphabetically, and each
        // appears once even though two of them are used by two contacts.
        assertEquals(listOf(unnamed, hr, security), contacts.normalizeContactCategories())
    }

    @Test
    fun loadedContactsAreStoredForTheNextStart() {
        logIn()
        send(ContactMsg.GetContacts)
        // The list is stored and its categories offered after it shows.
        waitForState { it.contacts is Content && it.contactsCategories.items.size > 1 }
        // The not-null assert expects the list to be saved by the time it shows in state.
        val stored = ApplicationProvider.getApplicationContext<Application>().preferences.loadContacts()!!
        // The next start seeds its state from the stored list, as App.initialAppState does.
        assertEquals((appState.value().contacts as Content).value, stored.normalizeContacts())
        // Two entries with null names lead, followed by the named categories in alphabetical
        // order.
        assertEquals(listOf(null, null, "Canteen", "Human resources", "Security"), appState.value().contactsCategories.items.map { it.name })
    }
}
