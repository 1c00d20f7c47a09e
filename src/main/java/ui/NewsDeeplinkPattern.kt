/*
 * Configures a navigation deep link to match the news route's deeplink URI.
 */
package ui

import androidx.navigation.NavDeepLinkDslBuilder

object NewsDeeplinkPattern : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(navDeepLink: NavDeepLinkDslBuilder) {
        navDeepLink.uriPattern = Screen.News.route.toDeeplinkUri
    }
}
