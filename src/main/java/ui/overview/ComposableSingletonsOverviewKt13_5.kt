/*
 * Defines a no-argument function object; calling invoke has no effect at all.
 */
package ui.overview

internal object ComposableSingletonsOverviewKt13_5 {
    internal object `lambda-7` {
        internal object `lambda-5` : Function0<Unit> {
            override operator fun invoke() {
            }
        }
    }
}
