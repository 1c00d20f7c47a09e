/*
 * Sets the deep link's URI pattern to the Harmony route's toDeeplinkUri value, so incoming links
 * are matched against that route.
 */
package ui

import androidx.navigation.NavDeepLinkDslBuilder

internal object NavigationGraphDeepLink2 : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(deepLink: NavDeepLinkDslBuilder) {
        deepLink.uriPattern = Screen.Harmony.route.toDeeplinkUri
    }
}
