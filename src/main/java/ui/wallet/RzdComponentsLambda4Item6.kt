/*
 * No-op handler for the salary confirmation entry in the third group of RzdComponentsLambda4.
 */
package ui.wallet

import kotlin.jvm.internal.Lambda

internal object RzdComponentsLambda4Item6 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {

    }
}
