/*
 * Navigates up one step in the held controller on each invocation.
 */
package ui

import androidx.navigation.NavHostController

internal class NavigateUpAction(
  private val controller: NavHostController,
) : () -> Unit {
  override fun invoke() {
    controller.navigateUp()
  }
}
