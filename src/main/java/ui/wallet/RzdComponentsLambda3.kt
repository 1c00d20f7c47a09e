/*
 * Composable content that renders RzdBottomSheetContent once with fixed arguments; its Composer
 * and Int parameters are never read.
 */
package ui.wallet

import androidx.compose.runtime.Composer
import java.util.Date
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal object RzdComponentsLambda3 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Sum and length are null, the date is a fixed string run through toTimeStamp and wrapped
        // in Date, and both callbacks do nothing.
        RzdBottomSheetContent(
            sumSelected = null,
            valueToShow = "2023-12-11".toTimeStamp().run(::Date),
            length = null,
            onAction = RzdBottomSheetAction,
            onToggle = RzdBottomSheetToggle
        )
    }
}
