package ui

import androidx.navigation.NavDeepLinkDslBuilder

/**
 * This object is used to match a pattern of deeplink
 */
internal object DiscountsDeepLink : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(builder: NavDeepLinkDslBuilder) {
        // The pattern is derived from the route, so changing the Discounts route changes which
        // links match.
        builder.uriPattern = Screen.Discounts.route.toDeeplinkUri
    }
}
