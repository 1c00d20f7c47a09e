/*
 * Builds the chat-thread screen from navigation arguments: a required chat id, an optional input
 * flag, optional titles and an optional category, plus the admin flag read from shared state.
 */
package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.chat.ChatId
import app.core.suggestions.SuggestionFilterCategoryId
import common.safeNavigate
import ui.chat.ChatThreadScreen

internal class ChatThreadDestination(
    private val context: Context,
    private val isAdminDelegate: State<Boolean>,
    private val controller: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry,
    ) {
        // A missing id throws IllegalStateException, so this route needs the argument to be
        // present.
        val id = ChatId(checkNotNull(entry.arguments?.getString("id")))
        // An absent argument, or any value other than "true" in any letter case, gives false.
        val hasInput = entry.arguments?.getString("hasInput")?.toBoolean() ?: false
        val chatTitle = entry.arguments?.nullString("chatTitle")
        val suggestionTitle = entry.arguments?.nullString("suggestionTitle")
        val categoryId = entry.arguments?.nullString("categoryId")?.let {
            SuggestionFilterCategoryId(it)
        }
        // This runs each time the composable body runs, before the screen content is composed.
        resetDeeplinkUri(context)
        SystemBarsColoredScreen(false) {
            ChatThreadScreen(
                id,
                hasInput,
                chatTitle,
                suggestionTitle,
                categoryId,
                isAdminDelegate.value,
                { controller.safeNavigate(Screen.Gallery(listOf(it))) }
            ) { controller.navigateUp() }
        }
    }
}
