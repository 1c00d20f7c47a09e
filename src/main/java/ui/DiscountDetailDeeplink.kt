/*
 * Sets a navigation deep-link builder's URI pattern from the DiscountDetail route.
 */
package ui

import androidx.navigation.NavDeepLinkDslBuilder

object DiscountDetailDeeplink: (NavDeepLinkDslBuilder) -> Unit {

    override fun invoke(block: NavDeepLinkDslBuilder) {
        block.uriPattern = Screen.DiscountDetail.route.toDeeplinkUri
    }
}
