/*
 * Wraps a closer that returns a Job as a plain action and discards that Job.
 */
package app.ui.contacts

import kotlinx.coroutines.Job

private class CloseSheetAction(
  private val closeSheet: () -> Job
) : () -> Unit {
  override fun invoke() {
    closeSheet()
  }
}
