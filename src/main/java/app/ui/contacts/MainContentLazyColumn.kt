/*
 * Fills a lazy list with contacts grouped under letter headers, in the map's iteration order. An
 * active-filter chip may come first.
 */
package app.ui.contacts

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import app.core.contacts.Contact
import app.core.contacts.ContactCategory
import app.core.contacts.defaultContactCategory

class MainContentLazyColumn(
    private val selectedCategory: ContactCategory,
    private val contacts: Map<String, List<Contact>>,
    private val onContactClick: (Contact) -> Unit,
) : (LazyListScope) -> Unit by { scope ->
    with(scope) {
        // The chip is shown only when a category other than the default is selected and that
        // category has a name.
        if (selectedCategory != defaultContactCategory && selectedCategory.name != null) {
            item { ActiveFilterChipItem(selectedCategory)(this) }
        }

        contacts.forEach { (character, items) ->
            item { ContactHeader(letter = character) }

            // Every row except the last in its group gets a divider. For example, three contacts
            // give dividers at indices 0 and 1.
            itemsIndexed(items = items) { index, contact ->
                ContactRow(
                    contact = contact,
                    hasDivider = index != items.indices.last,
                    onClick = onContactClick,
                )
            }
        }
    }
}
