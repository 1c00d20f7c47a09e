/*
 * Sets a navigation deep-link builder's URI pattern from the Vacancies route.
 */
package ui

import androidx.navigation.NavDeepLinkDslBuilder

object VacanciesDeeplink: (NavDeepLinkDslBuilder) -> Unit {

    override fun invoke(block: NavDeepLinkDslBuilder) {
        block.uriPattern = Screen.Vacancies.route.toDeeplinkUri
    }
}
