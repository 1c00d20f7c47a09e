/*
 * A shared zero-argument callback whose invoke does nothing; RzdComponentsLambda3 passes it to
 * RzdBottomSheetContent as onAction.
 */
package ui.wallet

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object RzdBottomSheetAction : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {

    }
}
