/*
 * Binds a controller so that invoking this moves navigation up one level.
 */
package ui

import androidx.navigation.NavHostController

internal class NavigateUpAction3(
  private val controller: NavHostController,
) : () -> Unit {
  override fun invoke() {
    controller.navigateUp()
  }
}
