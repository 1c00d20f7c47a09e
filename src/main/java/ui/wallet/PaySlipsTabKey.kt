/*
 * Maps a list position to a key by applying key to that item.
 */
package ui.wallet

private class PaySlipsTabKey(private val key: (Any?) -> Any?,
                             private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(idx: Int) = key(items[idx])
}
