/*
 * Closes the new-suggestion sheet and discards the job that the close call returns.
 */
package app.ui.suggestions

import kotlinx.coroutines.Job

class SuggestionNewCloseSheet(private val closeSheet: () -> Job) {
    operator fun invoke() {
        closeSheet()
    }
}
