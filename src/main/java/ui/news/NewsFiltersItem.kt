/*
 * Renders the category filter row as one lazy list item, sending each selection change through
 * NewsFilterSelected.
 */
package ui.news

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import core.news.Category
import gr.Selected

internal class NewsFiltersItem(private val filters: Selected<Category>) {

    @Composable
    fun LazyItemScope.Content() {
        Categories(filters, NewsFilterSelected)
    }
}
