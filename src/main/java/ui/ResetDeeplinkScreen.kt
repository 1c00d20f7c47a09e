/*
 * Composable destination that clears the stored deep-link URI and then renders SurveysContent
 * inside SystemBarsColoredScreen.
 */
package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class ResetDeeplinkScreen(
    private val context: Context,
    private val controller: NavHostController,
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // Called directly in composition, so it runs again on every recomposition.
        resetDeeplinkUri(context)
        SystemBarsColoredScreen(false) {
            SurveysContent(context, controller)()
        }
    }
}
