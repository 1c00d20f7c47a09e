/*
 * Exposes the sheet-closing call as a plain action, dropping its Job.
 */
package app.ui.suggestions

import kotlinx.coroutines.Job

internal class SuggestionsScreenCloseSheet(
    private val closeSheet: () -> Job,
) : () -> Unit {
    override operator fun invoke() {
        closeSheet()
    }
}
