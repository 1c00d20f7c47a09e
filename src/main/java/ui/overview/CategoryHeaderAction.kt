/*
 * A no-op action object for places that expect a parameterless callback.
 */
package ui.overview

internal object CategoryHeaderAction : () -> Unit {
    override fun invoke() {}
}
