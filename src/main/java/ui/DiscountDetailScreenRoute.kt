/*
 * Composable destination for the discount detail route. It reads the id argument from the back
 * stack entry, wraps it in DiscountId, calls resetDeeplinkUri and renders DiscountDetailContent.
 */
package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.discounts.DiscountId

class DiscountDetailScreenRoute(
    private val context: Context,
    private val controller: NavHostController,
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // If the arguments bundle or its id string is null, checkNotNull throws
        // IllegalStateException and nothing is rendered.
        val id = checkNotNull(entry.arguments?.getString("id"))
        val discountId = DiscountId(id)
        resetDeeplinkUri(context)
        SystemBarsColoredScreen(false) { DiscountDetailContent(discountId, context, controller)() }
    }
}
