/*
 * Stateless no-op callback: calling it has no effect and returns Unit.
 */
package ui.profile

private object DeleteCardDialogCallback : () -> Unit {
    override fun invoke() {}
}
