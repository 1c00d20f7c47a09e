/*
 * Configures a navigation deep link to match the calendar route's deeplink URI.
 */
package ui

import androidx.navigation.NavDeepLinkDslBuilder

object CalendarDeeplinkPattern : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(navDeepLink: NavDeepLinkDslBuilder) {
        navDeepLink.uriPattern = Screen.Calendar.route.toDeeplinkUri
    }
}
