/*
 * Assigns the Audio screen route, passed through toDeeplinkUri, as a destination's deep-link URI
 * pattern.
 */
package ui

import androidx.navigation.NavDeepLinkDslBuilder

internal object AudioDeepLink : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(deeplink: NavDeepLinkDslBuilder) {
        deeplink.uriPattern = Screen.Audio.route.toDeeplinkUri
    }
}
