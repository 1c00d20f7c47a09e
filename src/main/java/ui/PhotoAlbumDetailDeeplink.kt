/*
 * Deep-link setup that sets the URI pattern to the PhotoAlbumDetail route passed through
 * toDeeplinkUri.
 */
package ui

import androidx.navigation.NavDeepLinkDslBuilder

internal object PhotoAlbumDetailDeeplink : (NavDeepLinkDslBuilder) -> Unit {

    override fun invoke(navDeepLink: NavDeepLinkDslBuilder) {
        navDeepLink.uriPattern = Screen.PhotoAlbumDetail.route.toDeeplinkUri
    }
}
