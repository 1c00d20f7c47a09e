/*
 * A shared one-argument callback that ignores its Boolean; RzdComponentsLambda3 passes it to
 * RzdBottomSheetContent as onToggle.
 */
package ui.wallet

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object RzdBottomSheetToggle : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {

    }
}
