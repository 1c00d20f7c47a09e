/*
 * Forwards a string from the discount detail screen to Context.navigateToWeb.
 */
package ui

import android.content.Context

class DiscountDetailOpenWeb(private val context: Context): (String) -> Unit {

    override fun invoke(it: String) {
        context.navigateToWeb(it)
    }
}
