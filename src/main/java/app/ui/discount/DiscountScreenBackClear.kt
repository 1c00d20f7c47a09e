/*
 * Back action that runs the supplied back callback, then clears the filter.
 */
package app.ui.discount

internal class DiscountScreenBackClear(
    private val onBack: () -> Unit,
    private val clearFilter: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onBack()
        clearFilter()
    }
}
