/*
 * Deep-link builder block that sets the URI pattern derived from the news-detail screen's route.
 */
package ui

import androidx.navigation.NavDeepLinkDslBuilder

object DeepLinkNewsDetail : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(navDeepLink: NavDeepLinkDslBuilder) {
        navDeepLink.uriPattern = Screen.NewsDetail.route.toDeeplinkUri
    }
}
