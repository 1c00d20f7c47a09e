/*
 * Each name edit stores the new text and clears its error.
 */
package app.ui.suggestions

internal fun nameChanged(
    setName: (String) -> Unit,
    setNameError: (String?) -> Unit,
): (String) -> Unit {
    return {
        setName(it)
        setNameError(null)
    }
}
