package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import common.safeNavigate
import sk.tormefen.emp.app.R
import ui.overview.OverviewScreen

/**
 * Overview destination. Each card callback either navigates in-app through safeNavigate or opens
 * an external web link or app.
 */
class NavigationGraphEntry(
    private val rzdAvailable: Boolean,
    private val controller: NavHostController,
    private val context: Context,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry,
    ) {
        SystemBarsColoredScreen(darkIcons = false) {
            // The train ticket action is only offered when RZD is available
            val rzdHandler: (() -> Unit)? = if (rzdAvailable) {
                { rzdFlow(controller) }
            } else {
                // With null, OverviewScreen receives no train ticket callback at all.
                null
            }
            // Only the news and payslip callbacks use the clicked item. Payslips go through
            // payslipFlow rather than a direct route.
            OverviewScreen(
                onSalaryClick = { safeNavigate(controller, Screen.PaySlips.route) },
                onCardClick = { safeNavigate(controller, Screen.Profile.route) },
                onNewsClick = { safeNavigate(controller, Screen.NewsDetail(it)) },
                onSlipClick = { payslipFlow(controller, it) },
                onViewAllNews = { safeNavigate(controller, Screen.News.route) },
                onCalendarClick = { safeNavigate(controller, Screen.Calendar.route) },
                onMenuClick = { safeNavigate(controller, Screen.Canteen.route) },
                onTicketPurchaseClicked = {
                    val url = context.getString(R.string.overview_bus_link)
                    navigateToWeb(context, url)
                },
                onRightTaxClick = {
                    navigateToApp(context, "sk.upsk.slovensko")
                },
                onDonorTrackerClick = {
                    navigateToApp(context, "xx.mbp")
                },
                onTrainTicketClick = rzdHandler
            )
        }
    }
}
