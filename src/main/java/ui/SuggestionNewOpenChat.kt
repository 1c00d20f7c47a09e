/*
 * Pops everything above the overview route while keeping the overview itself. It then opens the
 * chat thread for the new ChatId.
 */
package ui

import androidx.navigation.NavHostController
import app.core.chat.ChatId
import common.safeNavigate

internal class SuggestionNewOpenChat(private val controller: NavHostController) : (ChatId) -> Unit {
    override fun invoke(chatId: ChatId) {
        controller.popBackStack(route = Screen.Overview.route, inclusive = false)
        controller.safeNavigate(route = Screen.ChatThread(chatId = chatId))
    }
}
