/*
 * Pops every entry above Overview and keeps Overview itself; if Overview is not on the back stack,
 * nothing is popped.
 */
package ui

import androidx.navigation.NavHostController

internal class PopToOverviewAction(
  private val controller: NavHostController,
) : () -> Unit {
  override fun invoke() {
    controller.popBackStack(route = Screen.Overview.route, inclusive = false)
  }
}
