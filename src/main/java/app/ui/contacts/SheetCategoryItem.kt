/*
 * Draws one entry of a category filter list from its position. The entry is marked selected when
 * it equals the current selection, and its click goes to onCategoryClick for that category.
 */
package app.ui.contacts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.core.contacts.ContactCategory
import app.ui.discount.FilterItem
import common.core.rem
import gr.Selected
import sk.tormefen.emp.app.R

private class SheetCategoryItem(
    private val items: List<ContactCategory>,
    private val categories: Selected<ContactCategory>,
    private val onCategoryClick: (ContactCategory) -> Unit,
) {
    @Composable
    fun LazyItemScope.CategoryItem(index: Int) {
        val category = items[index]
        // A category without a name gets the contacts_all string as its title.
        val title = category.name ?: stringResource(R.string.contacts_all)
        // isFirst and isLast mark the two ends of the list, so index 0 is always first.
        FilterItem(
            title = title,
            isSelected = category == categories.selected,
            isFirst = index == 0,
            isLast = index == categories.items.indices.last,
            onClick = onCategoryClick % category,
        )
    }
}
