/*
 * Shared stateless action that does nothing, for places needing a no-argument callback.
 */
package ui.chat

object HarmonyScreenNoop : () -> Unit {
    override fun invoke() {}
}
