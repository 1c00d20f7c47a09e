/*
 * Clears the error by passing null and ignores the string it receives.
 */
package app.ui.suggestions

class CategoryDropdownErrorReset(private val setError: (String?) -> Unit) {
    operator fun invoke(it: String) {
        setError(null)
    }
}
