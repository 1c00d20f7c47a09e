/*
 * Adapts a two-argument key function to an index-only one by passing the item at that index.
 */
package app.ui.discount

import app.core.discounts.DiscountFilterCategory

internal class SheetContentItemKey(
    private val key: (Int, @JvmSuppressWildcards Any?) -> Any,
    private val items: List<DiscountFilterCategory>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(index, items[index])
}
