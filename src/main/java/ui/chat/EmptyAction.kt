/*
 * A no-op callback for places that require a () -> Unit but have nothing to run.
 */
package ui.chat

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
