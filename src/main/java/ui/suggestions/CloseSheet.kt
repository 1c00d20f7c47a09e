/*
 * Wraps a close action that returns a Job as a plain callback, dropping the Job.
 */
package ui.suggestions

import kotlinx.coroutines.Job

private class CloseSheet(
    private val closeSheet: () -> Job
) : () -> Unit {
    override fun invoke() {
        closeSheet()
    }
}
