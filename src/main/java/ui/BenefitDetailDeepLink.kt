package ui

import androidx.navigation.NavDeepLinkDslBuilder

/**
 * This object is used to match a pattern of deeplink
 */
internal object BenefitDetailDeepLink : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(builder: NavDeepLinkDslBuilder) {
        // The pattern is derived from the route, so changing the route changes which links match.
        builder.uriPattern = Screen.BenefitDetail.route.toDeeplinkUri
    }
}
