/*
 * Adapts a Job-returning close callback to a plain () -> Unit, dropping the Job.
 */
package ui.calendar

import kotlinx.coroutines.Job

class CloseSheetAction(
  private val closeSheet: () -> Job,
) : () -> Unit {
  override fun invoke() {
    closeSheet()
  }
}
