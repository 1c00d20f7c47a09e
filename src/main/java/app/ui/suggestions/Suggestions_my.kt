/*
 * Shows the user's own suggestions for the chosen filter category as a paged list with
 * pull-to-refresh, or as a loading, failure or empty view. SuggestionMyTab reads the selected
 * category and the per-category load states from S, then picks a view from the state stored for
 * that category. When that state is null, it sends GetMy to start loading. MyContent draws the
 * loaded pages, sends GetMy(true) on pull-to-refresh and shows a filter chip that resets the
 * category to the default. The add button is drawn over both the list and the empty view.
 */
package app.ui.suggestions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.core.chat.ChatId
import app.core.suggestions.Suggestion
import app.core.suggestions.SuggestionFilterCategory
import app.core.suggestions.SuggestionMsg
import app.core.suggestions.SuggestionStatus
import app.core.suggestions.defaultSuggestionCategory
import app.send
import app.ui.discount.ActiveFilterChip

import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

import common.C
import common.EffectSend
import common.pagingItem
import common.value
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.Paged
import common.core.isUpdateRunning

import core.S
import core.mySuggestions
import core.suggestionFilterCategories

import gr.Selected

import sk.tormefen.emp.app.R

import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading

@Composable
fun SuggestionMyTab(listState: LazyListState, onDetail: (ChatId, Boolean) -> Unit, onNewSuggestion: () -> Unit) {

    val selected = value(S.suggestionFilterCategories)
    val mySuggestions = value(S.mySuggestions)
    // Looks up the load state stored under the selected category's id. A category with no entry
    // gives null, and the when below treats null as not yet requested.
    val visibleSuggestions by derivedStateOf { mySuggestions[selected.selected.id] }

    Box(Modifier.fillMaxSize()) {
        // Load states other than the four handled here render nothing inside the Box.
        when (val suggestions = visibleSuggestions) {
            is Content -> MyContent(
                content = suggestions,
                selected = selected,
                listState = listState,
                onDetail = onDetail,
                onNewSuggestion = onNewSuggestion
            )

            is Failure -> KiaFailure(
                Modifier.fillMaxSize(),
                suggestions.value,
                buttonBackgroundColor = C.surface
            )

            is Loading -> KiaLoading(Modifier.fillMaxSize())

            // Nothing loaded yet for the selected category
            null -> EffectSend(SuggestionMsg.GetMy())

            else -> {}
        }
    }
}

@Composable
private fun MyContent(
    modifier: Modifier = Modifier,
    content: Content<Paged<List<Suggestion>>>,
    selected: Selected<SuggestionFilterCategory>,
    listState: LazyListState,
    onDetail: (ChatId, Boolean) -> Unit,
    onNewSuggestion: () -> Unit
) {
    // Holds only the items of the pages loaded so far. content.value.next carries the paging
    // position used by the last item of the list.
    val suggestions = content.value.data

    Box(modifier) {
        // The spinner runs while isUpdateRunning(content) is true, and the loaded items stay on
        // screen during a refresh. A refresh sends GetMy with true, while the paging item sends it
        // with false.
        SwipeRefresh(
            state = rememberSwipeRefreshState(isUpdateRunning(content)),
            onRefresh = { send(SuggestionMsg.GetMy(true)) }
        ) {
            if (suggestions.isEmpty()) {
                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The chip appears only when a category other than the default is selected.
                    // This lets the user clear a filter even when the filter leaves the list
                    // empty.
                    if (selected.selected != defaultSuggestionCategory)
                        ActiveFilterChip(text = selected.selected.name.value(LocalContext.current)) {
                            send(SuggestionMsg.SetFilterCategory(defaultSuggestionCategory))
                        }
                    // weight(1f) makes the empty view take the height left below the optional
                    // chip.
                    KiaEmpty(
                        Modifier.weight(1f),
                        stringResource(R.string.suggestion_my_empty),
                        C.primary.copy(alpha = .4f)
                    )
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 96.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // The chip is its own lazy item, so it scrolls away with the cards.
                    if (selected.selected != defaultSuggestionCategory)
                        item {
                            ActiveFilterChip(text = selected.selected.name.value(LocalContext.current)) {
                                send(SuggestionMsg.SetFilterCategory(defaultSuggestionCategory))
                            }
                        }
                    // Each row is keyed by its suggestion id, so Compose matches rows by item even
                    // when pages are appended or refreshed. Compose requires these ids to be
                    // unique across all loaded pages.
                    items(
                        suggestions.size,
                        { suggestions[it].id.value }) {
                        val suggestion = suggestions[it]
                        SuggestionItem(Modifier, suggestion, false, true) {
                            // The flag passed to onDetail is false only for Closed suggestions.
                            // For example, an Open suggestion passes true.
                            onDetail(suggestion.chatId, suggestion.status != SuggestionStatus.Closed)
                        }
                    }
                    // Gets the next-page marker, a full-width loading row and an effect that sends
                    // GetMy(false) to request more items.
                    pagingItem(
                        content.value.next,
                        { KiaLoading(Modifier.fillMaxWidth()) },
                        { EffectSend(SuggestionMsg.GetMy(false)) }
                    )
                }
            }
        }
        // Declared after SwipeRefresh in the same Box, so the button is drawn on top of the list.
        AddSuggestionFab(onNewSuggestion)
    }
}
