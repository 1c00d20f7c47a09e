/*
 * A function object that forwards each invocation straight to onClick.
 */
package ui.wallet

private class RzdItemClick(
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() = onClick()
}
