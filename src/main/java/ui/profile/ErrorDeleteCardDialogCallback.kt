/*
 * Stateless no-op callback: invoking it does nothing and returns Unit.
 */
package ui.profile

private object ErrorDeleteCardDialogCallback : () -> Unit {
    override fun invoke() {}
}
