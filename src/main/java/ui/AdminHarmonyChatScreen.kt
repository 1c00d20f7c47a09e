/*
 * Composable destination for the AdminHarmonyChat route. It calls resetDeeplinkUri on the context,
 * then builds AdminHarmonyChatContent with the controller inside SystemBarsColoredScreen.
 */
package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class AdminHarmonyChatScreen(
    private val context: Context,
    private val controller: NavHostController,
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // This sits in the composable body, so it runs again on each recomposition, before the
        // content is built.
        context.resetDeeplinkUri()
        SystemBarsColoredScreen(false) { AdminHarmonyChatContent(controller)() }
    }
}
