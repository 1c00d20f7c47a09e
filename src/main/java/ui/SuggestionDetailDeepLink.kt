/*
 * Sets the deep link URI pattern for the suggestion detail destination from that destination's
 * route.
 */
package ui

import androidx.navigation.NavDeepLinkDslBuilder

internal object SuggestionDetailDeepLink : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(navDeepLink: NavDeepLinkDslBuilder) {
        navDeepLink.uriPattern = Screen.SuggestionDetail.route.toDeeplinkUri
    }
}
