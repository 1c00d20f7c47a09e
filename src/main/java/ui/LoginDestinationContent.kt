/*
 * Shows the login screen and supplies its callbacks. After login, it pops the login route off the
 * back stack. The two terms callbacks each open a web link.
 */
package ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import ui.login.LoginScreen

class LoginDestinationContent(
    private val controller: NavHostController,
    private val context: Context,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {

        LoginScreen(
            onLoggedIn = PopToLogin(controller = controller),
            onUserTermsOfUse = OpenUserTermsLink(context = context),
            onInfoTermsOfUse = OpenInfoTermsLink(context = context),
        )
    }
}
