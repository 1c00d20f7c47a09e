/*
 * Opens the vacancy detail screen for the "id" string argument of the back-stack entry, wrapped as
 * a VacancyId; links from the screen go to context.navigateToWeb and the back action pops the
 * controller.
 */
package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.vacancies.VacancyId
import app.ui.vacancies.VacancyDetailScreen

internal class VacancyDetailDestination(
    private val context: Context,
    private val controller: NavHostController,
) : @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // Throws IllegalStateException when the entry has no arguments or no "id" string.
        val idArg = checkNotNull(backStackEntry.arguments?.getString("id"))
        val id = VacancyId(idArg)
        resetDeeplinkUri(context)
        SystemBarsColoredScreen(false) {
            VacancyDetailScreen(id, { context.navigateToWeb(it) }, { controller.navigateUp() })
        }
    }
}
