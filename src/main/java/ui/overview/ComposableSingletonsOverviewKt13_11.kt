/*
 * A function object of no arguments whose invoke body is empty.
 */
package ui.overview

internal object ComposableSingletonsOverviewKt13_11 {
    internal object `lambda-7` {
        internal object `lambda-11` : Function0<Unit> {
            override operator fun invoke() {
            }
        }
    }
}
