/*
 * Pops the back stack down to and including the Login route, discarding its state, so back cannot
 * return to login; if Login is absent, nothing is popped.
 */
package ui

import androidx.navigation.NavHostController

class PopToLogin(private val controller: NavHostController) : () -> Unit {
    override fun invoke() {
        controller.popBackStack(route = Screen.Login.route, inclusive = true, saveState = false)
    }
}
