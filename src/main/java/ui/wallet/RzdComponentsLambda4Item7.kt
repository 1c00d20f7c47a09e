/*
 * No-op handler for the rzd entry in the third group of RzdComponentsLambda4.
 */
package ui.wallet

import kotlin.jvm.internal.Lambda

internal object RzdComponentsLambda4Item7 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {

    }
}
