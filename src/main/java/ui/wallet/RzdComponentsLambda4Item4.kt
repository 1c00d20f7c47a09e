/*
 * No-op handler for the salary confirmation entry in the second group of RzdComponentsLambda4.
 */
package ui.wallet

import kotlin.jvm.internal.Lambda

internal object RzdComponentsLambda4Item4 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {

    }
}
