/*
 * Wraps a sheet-closing function as a plain click callback and ignores the Job it returns.
 */
package app.ui.chat

import kotlinx.coroutines.Job

internal class CloseSheetAction(
    val closeSheet: () -> Job
) : () -> Unit {

    override fun invoke() {
        closeSheet()
    }
}
