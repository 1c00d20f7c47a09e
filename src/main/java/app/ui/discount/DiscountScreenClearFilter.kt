/*
 * Resets the discount filter by sending a message that selects the default category.
 */
package app.ui.discount

import app.core.discounts.DiscountMsg
import app.core.discounts.defaultDiscountCategory
import app.send

internal object DiscountScreenClearFilter : () -> Unit {
    override fun invoke() {
        send(DiscountMsg.SetFilterCategory(defaultDiscountCategory))
    }
}
