/*
 * Opens the Harmony screen by passing its route to safeNavigate on each call.
 */
package ui

import androidx.navigation.NavHostController

import common.safeNavigate

internal class OpenHarmonyAction(
  private val controller: NavHostController,
) : () -> Unit {
  override fun invoke() {
    controller.safeNavigate(route = Screen.Harmony.route)
  }
}
