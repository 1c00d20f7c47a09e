/*
 * A one-argument function object that takes a PaySlipId, ignores it and returns Unit.
 */
package ui.overview

import core.wallet.PaySlipId

internal object ComposableSingletonsOverviewKt13_4 {
    internal object `lambda-7` {
        internal object `lambda-4` : Function1<PaySlipId, Unit> {
            override operator fun invoke(it: PaySlipId) {
            }
        }
    }
}
