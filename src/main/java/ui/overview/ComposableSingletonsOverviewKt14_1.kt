/*
 * A no-argument function object whose invoke does nothing and returns Unit.
 */
package ui.overview

internal object ComposableSingletonsOverviewKt14_1 {
    internal object `lambda-14` {
        internal object `lambda-1` : Function0<Unit> {
            override operator fun invoke() {
            }
        }
    }
}
