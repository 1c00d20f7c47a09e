/*
 * A zero-argument callback with an empty invoke body, so calling it only returns Unit.
 */
package ui.wallet

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object RzdComponentsLambda5Item1 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {

    }
}
