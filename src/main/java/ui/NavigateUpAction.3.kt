/*
 * Reusable callback object whose invocation moves the controller up one destination.
 */
package ui

import androidx.navigation.NavHostController

internal class NavigateUpAction(private val controller: NavHostController) : () -> Unit {
    override fun invoke() {
        controller.navigateUp()
    }
}
