package app.ui.discount

import app.core.discounts.DiscountFilterCategory

internal class SheetContentItemType(
    private val items: List<DiscountFilterCategory>,
) : (Int) -> Any? {

    // Items share no content type; the list is still read at the index.
    override fun invoke(index: Int): Any? {
        // An index outside items throws here, as in the key lookup.
        items[index]
        return null
    }
}
