/*
 * Picks the suggestions screen for one navigation destination: admins get the admin screen and
 * everyone else gets the tabbed user screen. Each screen's callbacks turn into safeNavigate calls
 * on the shared controller, which build ChatThread, SuggestionDetail or the new-suggestion route.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.navigation.NavHostController
import app.ui.suggestions.SuggestionTab
import app.ui.suggestions.SuggestionsScreen
import common.safeNavigate
import ui.suggestions.SuggestionsAdminScreen

class SuggestionsNavEntry(
    private val tab: SuggestionTab,
    private val isAdminDelegate: State<Boolean>,
    private val controller: NavHostController,
) {
    @Composable
    operator fun invoke() {
        // The State is read through the delegate during composition, so this entry recomposes and
        // switches screens whenever the admin flag changes.
        val isAdmin by isAdminDelegate
        if (isAdmin) {
            SuggestionsAdminScreen(
                goToChat = { id, topic, category, currentState ->
                    controller.safeNavigate(
                        Screen.ChatThread(
                            chatId = id,
                            chatTitle = topic,
                            suggestionTitle = category,
                            categoryId = currentState
                        )
                    )
                }
            )
            // This early return keeps the user screen below from being composed together with the
            // admin screen.
            return
        }

        SuggestionsScreen(
            tab = tab,
            onSuggestionDetail = { id ->
                controller.safeNavigate(Screen.SuggestionDetail(id))
            },
            onChatThread = { id, isClosed ->
                controller.safeNavigate(
                    Screen.ChatThread(id, isClosed)
                )
            },
            onNewSuggestion = {
                controller.safeNavigate(Screen.SuggestionNew.route)
            }
        )
    }
}
