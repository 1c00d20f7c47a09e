/*
 * Navigates to the QR contacts route through safeNavigate; the route takes no arguments.
 */
package ui

import androidx.navigation.NavHostController
import common.safeNavigate

class OpenQrContacts(private val controller: NavHostController) : () -> Unit {
    override fun invoke() {
        controller.safeNavigate(
            route = Screen.QrContacts.route,
        )
    }
}
