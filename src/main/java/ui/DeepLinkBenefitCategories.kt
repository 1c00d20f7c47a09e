/*
 * Supplies the navigation deep-link builder block that sets the benefit-categories route's
 * deep-link URI pattern.
 */
package ui

import androidx.navigation.NavDeepLinkDslBuilder

object DeepLinkBenefitCategories : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(navDeepLink: NavDeepLinkDslBuilder) {
        navDeepLink.uriPattern = Screen.BenefitCategories.route.toDeeplinkUri
    }
}
