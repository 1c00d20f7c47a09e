/*
 * No-op handler paired with the salary confirmation label in the 2022 group of
 * RzdComponentsLambda4.
 */
package ui.wallet

import kotlin.jvm.internal.Lambda

internal object RzdComponentsLambda4Item1 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {

    }
}
