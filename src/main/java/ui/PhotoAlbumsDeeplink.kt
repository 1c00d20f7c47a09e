/*
 * Deep-link setup that sets the URI pattern to the PhotoAlbums route passed through toDeeplinkUri.
 */
package ui

import androidx.navigation.NavDeepLinkDslBuilder

internal object PhotoAlbumsDeeplink : (NavDeepLinkDslBuilder) -> Unit {

    override fun invoke(navDeepLink: NavDeepLinkDslBuilder) {
        navDeepLink.uriPattern = Screen.PhotoAlbums.route.toDeeplinkUri
    }
}
