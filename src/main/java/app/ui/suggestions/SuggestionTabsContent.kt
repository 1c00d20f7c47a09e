/*
 * Renders the suggestions screen as a tab row above crossfaded tab content, with all state and
 * callbacks supplied by the caller. The class holds no state of its own. selectedTab drives both
 * the highlighted tab and the visible content. Choosing a tab only reaches selectTab, so the
 * caller must pass the new value back in.
 */
package app.ui.suggestions

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.runtime.Composable

import app.core.chat.ChatId
import app.core.suggestions.SuggestionId

import common.c
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.rem

import core.session.Badges

internal class SuggestionTabsContent(
    private val selectedTab: SuggestionTab,
    private val selectTab: (SuggestionTab) -> Unit,
    private val badges: GrState<ErrorWithMsg, Badges>?,
    private val allListState: LazyListState,
    private val onSuggestionDetail: (SuggestionId) -> Unit,
    private val onNewSuggestion: () -> Unit,
    private val myListState: LazyListState,
    private val onChatThread: (ChatId, Boolean) -> Unit
) {
    @Composable
    operator fun invoke() {
        Box {
            Column {
                // The selected index is the enum ordinal, which lines up with the tab positions
                // because the tabs are emitted in SuggestionTab.values() order.
                TabRow(
                    selectedTabIndex = selectedTab.ordinal,
                    backgroundColor = c.surface
                ) {
                    for (tab in SuggestionTab.values())
                        Tab(
                            selected = selectedTab == tab,
                            onClick = selectTab.rem(tab),
                            text = { SuggestionsScreenTabTitle(tab = tab, state = badges)() }
                        )
                }
                // Crossfade animates between contents whenever selectedTab changes, and any tab
                // other than All and My shows nothing.
                Crossfade(
                    targetState = selectedTab
                ) { state ->
                    when (state) {
                        // Each list tab gets its own LazyListState, so each keeps its own scroll
                        // position.
                        SuggestionTab.All -> SuggestionAllTab(
                            allListState,
                            onSuggestionDetail,
                            onNewSuggestion
                        )
                        SuggestionTab.My -> SuggestionMyTab(
                            myListState,
                            onChatThread,
                            onNewSuggestion
                        )
                        else -> Unit
                    }
                }
            }
        }
    }
}
