/*
 * Shows the profile destination inside SystemBarsColoredScreen with hasDarkIcons set to false and
 * wires each ProfileScreen callback to an action. Back, QR code and ID card reuse
 * NavigateUpAction, OpenQrContacts and OpenIdCard built from the same controller. Logout, PIN
 * change and notification settings go to their Screen routes through safeNavigate, and the four
 * link callbacks pass a string resource to navigateToWeb on the held context.
 */
package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import common.safeNavigate
import sk.tormefen.emp.app.R
import ui.profile.ProfileScreen

/**
 * The controller and context are captured by every callback lambda built on each composition.
 */
internal class NavigationGraphComposable16(private val controller: NavHostController, private val context: Context) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, it: NavBackStackEntry) {
        SystemBarsColoredScreen(hasDarkIcons = false) {
            // The link strings are looked up inside their lambdas, so each resource is read from
            // context when its callback runs rather than when the screen is composed.
            ProfileScreen(
                onBack = NavigateUpAction(controller),
                onQrCode = OpenQrContacts(controller),
                onTermsOfUse = {
                    context.navigateToWeb(
                        context.getString(R.string.profile_link_terms_of_use)
                    )
                },
                onGdpr = {
                    context.navigateToWeb(
                        context.getString(R.string.profile_link_gdpr)
                    )
                },
                onKiaLogo = {
                    context.navigateToWeb(
                        context.getString(R.string.profile_link_kia_logo)
                    )
                },
                onGrLogo = {
                    context.navigateToWeb(
                        context.getString(R.string.profile_link_gr_logo)
                    )
                },
                onLogout = { controller.safeNavigate(Screen.LogoutDialog.route) },
                onChangePinCode = { controller.safeNavigate(Screen.ChangePinCode.route) },
                onNotificationSettings = {
                    controller.safeNavigate(Screen.Notifications.route)
                },
                onIdCard = OpenIdCard(controller),
            )
        }
    }
}
