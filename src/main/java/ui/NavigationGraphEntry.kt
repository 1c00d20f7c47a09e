/*
 * Renders the overview destination and wires each overview callback to an action: most navigate
 * the shared NavHostController to a route, while the bus, card and cafeteria actions leave the app
 * through the Context to a web link or another installed app. The rzdAvailable flag, fixed at
 * construction, decides whether an RZD action is passed at all.
 */
package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import common.safeNavigate
import sk.tormefen.emp.app.R
import ui.overview.OverviewScreen

class NavigationGraphEntry(
    private val rzdAvailable: Boolean,
    private val controller: NavHostController,
    private val context: Context,
) {
    /**
     * Used as a destination's composable content; scope and entry only satisfy that signature and
     * are never read here.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry,
    ) {
        SystemBarsColoredScreen(hasDarkIcons = false) {
            // The train ticket action is only offered when RZD is available
            val rzdHandler: (() -> Unit)? = if (rzdAvailable) {
                { controller.rzdFlow() }
            } else {
                // When rzdAvailable is false, OverviewScreen gets null here instead of a lambda.
                null
            }
            // News detail and payslip callbacks forward their argument into a Screen.NewsDetail
            // route or payslipFlow, while the other navigation callbacks use fixed routes.
            OverviewScreen(
                onAuthenticateWallet = { controller.safeNavigate(Screen.PaySlips.route) },
                onProfileClick = { controller.safeNavigate(Screen.Profile.route) },
                onNewsDetail = { controller.safeNavigate(Screen.NewsDetail(it)) },
                onPayslip = { controller.payslipFlow(it) },
                onAllNews = { controller.safeNavigate(Screen.News.route) },
                onCalendar = { controller.safeNavigate(Screen.Calendar.route) },
                onCanteen = { controller.safeNavigate(Screen.Canteen.route) },
                onBus = {
                    val url = context.getString(R.string.overview_bus_link)
                    context.navigateToWeb(url)
                },
                onUpCard = {
                    context.navigateToApp("sk.upsk.slovensko")
                },
                onCafeteria = {
                    context.navigateToApp("xx.mbp")
                },
                onRzdClick = rzdHandler
            )
        }
    }
}
