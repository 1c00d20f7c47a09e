/*
 * A click callback for a document request item that forwards each call to onClick.
 */
package ui.wallet

private class RzdRequestDocumentItemClick(
    private val onClick: () -> Unit,
) : () -> Unit {

    override fun invoke() = onClick()
}
