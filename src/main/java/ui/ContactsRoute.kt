/*
 * Draws the contacts destination: invoking the route puts ContactsScreen inside
 * SystemBarsColoredScreen and gives it a ContactDetailHandler built on the held controller.
 */
package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.contacts.ContactsScreen

class ContactsRoute(private val controller: NavHostController) {
  @Composable
  operator fun invoke(
    scope: AnimatedVisibilityScope,
    entry: NavBackStackEntry
  ) {
    SystemBarsColoredScreen(false) {
      ContactsScreen(ContactDetailHandler(controller))
    }
  }
}
