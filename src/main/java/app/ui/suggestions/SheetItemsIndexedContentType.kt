package app.ui.suggestions

class SheetItemsIndexedContentType(
    private val items: List<Any>,
) : (Int) -> Any? {
    // The item is read, but no content type is given for it.
    override fun invoke(i: Int): Any? {
        // The lookup still throws for an out-of-range i, just as the key does.
        items[i]
        return null
    }
}
