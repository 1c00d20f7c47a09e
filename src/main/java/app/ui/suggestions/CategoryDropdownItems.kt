/*
 * Renders one dropdown menu item per category inside a column scope, with each category's name
 * shown on a single ellipsized line. Clicking an item selects that category and then collapses the
 * menu.
 */
package app.ui.suggestions

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow

import app.core.suggestions.SuggestionFilterCategory

import common.T
import common.value

class CategoryDropdownItems(
    private val categories: List<SuggestionFilterCategory>,
    private val selectCategory: (SuggestionFilterCategory) -> Unit,
    private val setExpanded: (Boolean) -> Unit,
) {

    @Composable
    operator fun ColumnScope.invoke() {
        // Items appear in list order, and an empty list renders no items.
        categories.forEach {
            DropdownMenuItem(
                onClick = {
                    selectCategory(it)
                    setExpanded(false)
                },
                content = { Text(text = it.name.value(LocalContext.current), overflow = TextOverflow.Ellipsis, maxLines = 1, style = T.body1) },
            )
        }
    }
}
