/*
 * Navigates to the consent dialog's route through safeNavigate whenever invoked, taking no
 * arguments.
 */
package ui

import androidx.navigation.NavHostController

import common.safeNavigate

internal class OpenConsentDialogAction(
  private val controller: NavHostController,
) : () -> Unit {
  override fun invoke() {
    controller.safeNavigate(route = Screen.ConsentDialog.route)
  }
}
