/*
 * Makes a list key by passing an index and its item to key.
 */
package app.ui.contacts

class MainContentItemKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
