/*
 * Each description edit stores the new text and clears its error.
 */
package app.ui.suggestions

internal fun descriptionChanged(
    setDescription: (String) -> Unit,
    setDescriptionError: (String?) -> Unit,
): (String) -> Unit {
    return {
        setDescription(it)
        setDescriptionError(null)
    }
}
