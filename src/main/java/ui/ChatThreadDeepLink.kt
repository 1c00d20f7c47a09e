/*
 * Deep-link builder that sets the chat-thread route's deeplink URI as the link pattern.
 */
package ui

import androidx.navigation.NavDeepLinkDslBuilder

internal object ChatThreadDeepLink : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(p1: NavDeepLinkDslBuilder) {
        p1.uriPattern = Screen.ChatThread.route.toDeeplinkUri
    }
}
