/*
 * Calls navigateUp on the held controller each time it is invoked.
 */
package ui

import androidx.navigation.NavHostController

internal class NavigateUpAction2(
  private val controller: NavHostController,
) : () -> Unit {
  override fun invoke() {
    controller.navigateUp()
  }
}
