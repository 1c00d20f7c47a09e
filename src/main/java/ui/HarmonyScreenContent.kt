/*
 * Renders HarmonyScreen from data given to the constructor, since it takes no scope or back-stack
 * entry; userName, userId and chatMessage may each be null.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.core.chat.AdminChatMessage
import app.core.chat.UserId
import common.safeNavigate
import ui.chat.HarmonyScreen

internal class HarmonyScreenContent(
    private val controller: NavHostController,
    private val userName: String?,
    private val userId: UserId?,
    private val chatMessage: AdminChatMessage?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The single value from the first callback is wrapped in a one-item list for
        // Screen.Gallery.
        HarmonyScreen(
            { controller.safeNavigate(Screen.Gallery(listOf(it))) },
            { controller.navigateUp() },
            true,
            userName,
            userId,
            chatMessage,
        )
    }
}
