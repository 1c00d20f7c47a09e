/*
 * Gives each index a null item type, after reading items at that index.
 */
package app.ui.contacts

class MainContentItemType(
    private val items: List<Any>,
) : (Int) -> Any? by {
    items[it]
    null
}
