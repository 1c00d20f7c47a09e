/*
 * No-op handler for the only entry in the fourth group of RzdComponentsLambda4.
 */
package ui.wallet

import kotlin.jvm.internal.Lambda

internal object RzdComponentsLambda4Item9 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {

    }
}
