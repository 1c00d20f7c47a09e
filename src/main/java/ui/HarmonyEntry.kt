/*
 * Renders the Harmony chat destination and picks the admin or the regular screen from the shared
 * admin state. From the admin screen, a chat opens the admin chat route with its title, author and
 * message. From the regular screen, an image opens the gallery with just that one image.
 */
package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import common.safeNavigate
import ui.chat.AdminHarmonyScreen
import ui.chat.HarmonyScreen

class HarmonyEntry(
    private val context: Context,
    private val isAdminState: State<Boolean>,
    private val controller: NavHostController
) : @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // This runs each time this entry composes, before the screen content.
        resetDeeplinkUri(context)
        SystemBarsColoredScreen(hasDarkIcons = false) {
            // Reading the State inside the content subscribes it, so a change in admin status
            // recomposes and swaps the screen.
            val isAdmin = isAdminState.value
            if (isAdmin)
                AdminHarmonyScreen { title, author, chatMessage ->
                    controller.safeNavigate(
                        Screen.AdminHarmonyChat(title, author, chatMessage)
                    )
                }
            else
                HarmonyScreen({
                    controller.safeNavigate(Screen.Gallery(listOf(it)))
                })
        }
    }
}
