/*
 * Sets a deep link's URI pattern to the deeplink form of the PaySlips route.
 */
package ui

import androidx.navigation.NavDeepLinkDslBuilder

internal object PaySlipsDeepLinkBuilder : (NavDeepLinkDslBuilder) -> Unit {
  override fun invoke(builder: NavDeepLinkDslBuilder) {
    builder.uriPattern = Screen.PaySlips.route.toDeeplinkUri
  }
}
