/*
 * Invoking this callable navigates the held controller to the important links route through
 * safeNavigate.
 */
package ui

import androidx.navigation.NavHostController
import common.safeNavigate

internal class NavigateToImportantLinks(private val controller: NavHostController) : () -> Unit {

    override fun invoke() {
        controller.safeNavigate(Screen.ImportantLinks.route)
    }
}
