/*
 * Holds a list with one selected element split between the items before and after it; Item reads
 * or moves the selection.
 */
package gr

data class Selected<A>(
    private val before: List<A> = listOf(),
    val selected: A,
    private val after: List<A> = listOf(),
) {
    val items = before + selected + after

    inline fun forEach(f: Item.() -> Unit) =
        items.forEach { Item(it).f() }

    inner class Item(val value: A) {
        val isSelected = value == selected
        fun select() = items
            .indexOf(value)
            .let {
                // For example, with items [a, b, c], selecting c gives before [a, b] and after [].
                // indexOf picks the first equal value.
                Selected(items.take(it), value, items.drop(it + 1))
            }
    }
}
