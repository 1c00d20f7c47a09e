/*
 * Renders DiscountDetailScreen for one discount id. A string from the screen goes to
 * Context.navigateToWeb, and back goes to navigateUp. Nothing remembers the callback objects, so
 * each composition creates them anew.
 */
package ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.core.discounts.DiscountId
import app.ui.discount.DiscountDetailScreen

class DiscountDetailContent(
    private val discountId: DiscountId,
    private val context: Context,
    private val controller: NavHostController,
) {

    @Composable
    operator fun invoke() {
        DiscountDetailScreen(
            discountId = discountId,
            onWebPage = DiscountDetailOpenWeb(context),
            onBack = DiscountDetailNavigateUp(controller),
        )
    }
}
