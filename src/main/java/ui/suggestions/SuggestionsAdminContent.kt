/*
 * Renders the admin suggestion list from its loading state. A null state sends a fetch message and
 * draws nothing, while failure and loading states fill the screen. Content shows a
 * swipe-to-refresh list, or an empty placeholder when there is no data. While content is shown,
 * the screen also re-requests suggestions when a suggestion badge count is present. It attaches
 * the admin chat socket with ReloadSuggestions as its refresh callback.
 */
package ui.suggestions

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.harmonySocket
import app.core.chat.ChatId
import app.core.suggestions.AdminSuggestions
import app.core.suggestions.SuggestionFilterCategoryId
import app.core.suggestions.SuggestionMsg
import app.ui.chat.AdminChatSocket

import com.google.accompanist.insets.navigationBarsWithImePadding
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

import common.c
import common.EffectSend
import common.core.value
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.getContentOrNull
import common.core.isUpdateRunning
import common.core.GrState
import common.core.Loading
import common.core.Paged

import core.S
import core.badges

import sk.tormefen.emp.app.R

import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading

@Composable
fun SuggestionsAdminContent(
    suggestionsState: GrState<ErrorWithMsg, Paged<List<AdminSuggestions>>>?,
    goToChat: (ChatId, String?, String?, SuggestionFilterCategoryId) -> Unit
) {

    // Null means no state exists yet, so the message asks for the first load. The early return
    // keeps the when below, whose branches need a state, from running.
    if (suggestionsState == null) {
        EffectSend(SuggestionMsg.GetAdminSuggestions())
        return
    }

    when (suggestionsState) {
        is Failure -> {
            KiaFailure(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsWithImePadding(),
                error = suggestionsState.value
            )
        }
        is Loading -> {
            KiaLoading(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsWithImePadding()
            )
        }
        is Content -> {


            // Reload the list whenever the suggestion badge count is known
            val badges = S.badges.value().getContentOrNull()
            // The number itself is ignored: any non-null suggestion badge count whose toInt
            // succeeds sends another GetAdminSuggestions.
            badges?.suggestion?.toInt()?.let {
                EffectSend(SuggestionMsg.GetAdminSuggestions())
            }

            // When harmonySocket is null, no chat socket is attached, so chat refreshes do not
            // reload the list.
            harmonySocket?.let {
                AdminChatSocket(harmonySocket = it, onRefreshChats = ReloadSuggestions)
            }

            // The spinner follows isUpdateRunning on the current Content state, so it stays
            // visible while an update of loaded data is in progress. A pull calls
            // ReloadAllSuggestions.
            SwipeRefresh(
                state = rememberSwipeRefreshState(
                    isRefreshing = suggestionsState.isUpdateRunning()
                ),
                onRefresh = ReloadAllSuggestions
            ) {

                // The empty placeholder still sits inside SwipeRefresh, so pulling down can reload
                // an empty list.
                if (suggestionsState.value.data.isNotEmpty())
                    LazyColumn(
                        contentPadding = PaddingValues(16.dp),

                        ) {
                        // SuggestionsList returns a function that is applied to this LazyListScope
                        // to emit the list items.
                        SuggestionsList(
                            suggestionsState = suggestionsState,
                            goToChat = goToChat
                        )(this)
                    }
                else
                    KiaEmpty(
                        Modifier.fillMaxSize(),
                        stringResource(R.string.suggestion_all_empty),
                        contentColor = c.primary.copy(alpha = 0.4f)
                    )
            }
        }
    }

}
