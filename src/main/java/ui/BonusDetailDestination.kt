/*
 * Renders the bonus detail route by parsing the "bonusType" argument from JSON into a BonusType
 * with Gson and showing BonusDetailScreen with light system-bar icons. Back navigates up, and the
 * consent callback pushes the consent dialog route.
 */
package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import common.safeNavigate
import core.gson
import ui.wallet.BonusDetailScreen
import ui.wallet.BonusType

internal class BonusDetailDestination(
    private val controller: NavHostController
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke(entry: NavBackStackEntry) {
        // checkNotNull throws IllegalStateException if the entry has no "bonusType".
        val argument = checkNotNull(entry.arguments?.getString("bonusType"))
        val bonusType = gson.fromJson(argument, BonusType::class.java)

        SystemBarsColoredScreen(hasDarkIcons = false) {
            BonusDetailScreen(
                onBack = NavigateUpAction(controller),
                bonusType = bonusType,
                onConsentDialog = { controller.safeNavigate(Screen.ConsentDialog.route) }
            )
        }
    }
}
