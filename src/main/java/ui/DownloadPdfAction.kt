/*
 * Wraps a download callback as a function object that forwards each call.
 */
package ui

internal class DownloadPdfAction(
  private val downloadPdfAction: () -> Unit,
) : () -> Unit {
  override fun invoke() = downloadPdfAction()
}
