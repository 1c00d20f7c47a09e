/*
 * Dialog destination content that shows the logout dialog and gives it a NavigateUpAction built
 * from the shared controller.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ui.login.LogoutDialog

class LogoutDialogContent(
    private val controller: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        LogoutDialog(NavigateUpAction(controller))
    }
}
