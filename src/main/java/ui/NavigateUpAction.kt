/*
 * Generic back action that asks the controller to navigate up one level.
 */
package ui

import androidx.navigation.NavHostController

class NavigateUpAction(private val controller: NavHostController) : () -> Unit {
    override fun invoke() {
        controller.navigateUp()
    }
}
