/*
 * Main content slot of the discount screen, passing the selected categories, filter clearing and
 * detail-click callback to MainContent, laid out to fill all available space.
 */
package app.ui.discount

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.core.discounts.DiscountFilterCategory
import app.core.discounts.DiscountId
import gr.Selected

internal class DiscountScreenMainContent(
    private val categories: Selected<DiscountFilterCategory>,
    private val clearFilter: () -> Unit,
    private val onDetailClick: (DiscountId) -> Unit,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        MainContent(
            Modifier.fillMaxSize(),
            categories,
            clearFilter,
            onDetailClick,
        )
    }
}
