/*
 * Deep-link builder lambda that uses the Suggestions route, via toDeeplinkUri, as its URI pattern.
 */
package ui

import androidx.navigation.NavDeepLinkDslBuilder

object SuggestionsDeepLink : (NavDeepLinkDslBuilder) -> Unit {
  override fun invoke(builder: NavDeepLinkDslBuilder) {
    builder.uriPattern = Screen.Suggestions.route.toDeeplinkUri
  }
}
