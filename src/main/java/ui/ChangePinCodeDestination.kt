/*
 * Hosts the change-PIN screen as a navigation destination and wires its two callbacks: one passes
 * the entered credentials on to the reset-PIN screen, and the other navigates up.
 */
package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.suggestions.ChangePinCodeScreen
import common.safeNavigate
import core.session.Credentials

internal class ChangePinCodeDestination(private val controller: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry,
    ) {
        SystemBarsColoredScreen(false) {
            ChangePinCodeScreen(
                { credentials: Credentials ->
                    controller.popBackStack(Screen.Profile.route, inclusive = false)
                    controller.safeNavigate(Screen.ResetPin(credentials))
                },
                { controller.navigateUp() })
        }
    }
}
