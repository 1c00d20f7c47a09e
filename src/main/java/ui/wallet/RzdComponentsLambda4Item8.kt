/*
 * No-op handler for the 2 percent entry in the third group of RzdComponentsLambda4.
 */
package ui.wallet

import kotlin.jvm.internal.Lambda

internal object RzdComponentsLambda4Item8 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {

    }
}
