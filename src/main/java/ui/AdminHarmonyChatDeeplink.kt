/*
 * Sets a navigation deep-link builder's URI pattern from the AdminHarmonyChat route.
 */
package ui

import androidx.navigation.NavDeepLinkDslBuilder

object AdminHarmonyChatDeeplink: (NavDeepLinkDslBuilder) -> Unit {

    override fun invoke(block: NavDeepLinkDslBuilder) {
        block.uriPattern = Screen.AdminHarmonyChat.route.toDeeplinkUri
    }
}
