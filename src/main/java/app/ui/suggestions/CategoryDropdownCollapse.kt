/*
 * Collapses the category dropdown by passing false to the supplied expanded setter.
 */
package app.ui.suggestions

class CategoryDropdownCollapse(private val setExpanded: (Boolean) -> Unit) {
    operator fun invoke() {
        setExpanded(false)
    }
}
