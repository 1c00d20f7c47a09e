/*
 * A single shared callback for a document request item that does nothing when invoked.
 */
package ui.wallet

private object RzdRequestDocumentItemNoOp : () -> Unit {
    override fun invoke() = Unit
}
