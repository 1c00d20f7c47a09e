/*
 * Composable destination for the vacancies list. It calls resetDeeplinkUri with the context, then
 * renders VacanciesContent inside SystemBarsColoredScreen.
 */
package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class VacanciesScreenRoute(
    private val context: Context,
    private val controller: NavHostController,
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // This is called in the composable body, so it runs again on each recomposition.
        resetDeeplinkUri(context)
        SystemBarsColoredScreen(false) { VacanciesContent(controller)() }
    }
}
