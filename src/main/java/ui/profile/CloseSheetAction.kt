/*
 * Wraps a close lambda returning a Job as a plain callback that discards the Job.
 */
package ui.profile

import kotlinx.coroutines.Job

/**
 * The Job is ignored, so callers cannot wait for or cancel the close.
 */
private class CloseSheetAction(
    private val closeSheet: () -> Job
) : () -> Unit {
    override fun invoke() {
        closeSheet()
    }
}
