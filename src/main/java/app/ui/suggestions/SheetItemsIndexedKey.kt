/*
 * Turns a key function of index and item into one of index alone.
 */
package app.ui.suggestions

class SheetItemsIndexedKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
