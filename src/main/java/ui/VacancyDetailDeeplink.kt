/*
 * Sets a navigation deep-link builder's URI pattern from the VacancyDetail route.
 */
package ui

import androidx.navigation.NavDeepLinkDslBuilder

object VacancyDetailDeeplink: (NavDeepLinkDslBuilder) -> Unit {

    override fun invoke(block: NavDeepLinkDslBuilder) {
        block.uriPattern = Screen.VacancyDetail.route.toDeeplinkUri
    }
}
