/*
 * Turns a list index into a key by applying key to that element; an out-of-range index throws.
 */
package ui.suggestions

private class ItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        key(items[index])
}
