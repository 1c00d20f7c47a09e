/*
 * Builds the suggestions screen: a toolbar above a bottom-sheet layout that holds the suggestion
 * tabs, with a snackbar overlaid at the bottom. The selected filter category comes from
 * `S.suggestionFilterCategories` and drives both the toolbar's filter indicator and the sheet
 * content. One `closeSheet` action hides the sheet and is used by the back handler, the toolbar
 * toggle and the sheet itself. The two list scroll states are remembered here and passed down to
 * the tabs. Like errors are observed separately and shown in the snackbar.
 */
package app.ui.suggestions

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHost
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.core.chat.ChatId
import app.core.suggestions.SuggestionFilterCategory
import app.core.suggestions.SuggestionId
import app.core.suggestions.SuggestionLikeError
import app.core.suggestions.defaultSuggestionCategory

import common.C
import common.core.ErrorWithMsg
import common.core.GrState
import common.rememberSnackbarState
import common.value

import core.S
import core.session.Badges
import core.suggestionFilterCategories

import gr.Selected

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Composable
@OptIn(ExperimentalMaterialApi::class)
internal fun SuggestionsScreenBody(
    selectedTab: SuggestionTab,
    selectTab: (SuggestionTab) -> Unit,
    badges: GrState<ErrorWithMsg, Badges>?,
    onSuggestionDetail: (SuggestionId) -> Unit,
    onNewSuggestion: () -> Unit,
    onChatThread: (ChatId, isPinned: Boolean) -> Unit,
    context: Context,
) {
    // The outer `Box` lets the `SnackbarHost`, placed after the column, draw on top of the whole
    // screen.
    Box(modifier = Modifier.fillMaxSize()) {
        val snackbarState = rememberSnackbarState()

        Column(modifier = Modifier.fillMaxSize()) {
            val selected: Selected<SuggestionFilterCategory> = value(S.suggestionFilterCategories)
            val feedListState = rememberLazyListState()
            val chatListState = rememberLazyListState()
            // Rejecting `HalfExpanded` means the sheet only settles hidden or fully expanded, so
            // the back handler's `Expanded` check covers every open state.
            val sheetState = rememberModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Hidden,
                confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded },
            )
            val coroutineScope = rememberCoroutineScope()
            // Launches `hide` in the composition's scope and returns its `Job`, so callers do not
            // need to be suspending.
            val closeSheet: () -> Job = { coroutineScope.launch { sheetState.hide() } }
            // Back closes the filter sheet while it is expanded.
            BackHandler(
                enabled = sheetState.currentValue == ModalBottomSheetValue.Expanded,
                onBack = remember(closeSheet) { { closeSheet() } },
            )

            // `hasFilter` is true whenever the chosen category differs from
            // `defaultSuggestionCategory`. The filter button toggles the sheet: it closes it if
            // visible, otherwise shows it.
            SuggestionToolbar(
                modifier = Modifier.statusBarsPadding(),
                hasFilter = selected.selected != defaultSuggestionCategory,
                onFilterOpen = {
                    if (sheetState.isVisible) closeSheet()
                    else coroutineScope.launch { sheetState.show() }
                },
            )
            // Weight 1f gives the sheet layout the height left below the toolbar, so the sheet and
            // its scrim open inside that area and leave the toolbar uncovered.
            Box(Modifier.weight(weight = 1f)) {
            ModalBottomSheetLayout(
                sheetContent = { SuggestionsScreenSheetContent(selected, closeSheet)(this) },
                sheetState = sheetState,
                sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomStart = 0.dp, bottomEnd = 0.dp),
                scrimColor = C.primary.copy(alpha = 0.25f),
            ) {
                // `SuggestionTabsContent` returns a composable that is invoked at once. The feed
                // state is passed as `allListState` and the chat state as `myListState`.
                SuggestionTabsContent(
                    selectedTab = selectedTab,
                    selectTab = selectTab,
                    badges = badges,
                    allListState = feedListState,
                    onSuggestionDetail = onSuggestionDetail,
                    onNewSuggestion = onNewSuggestion,
                    myListState = chatListState,
                    onChatThread = onChatThread,
                )()
            }
            }
        }

        // A new error value recomposes this scope and restarts the effect below.
        val likeError: SuggestionLikeError? = value(suggestionLikeErrorOf)
        // The effect is keyed on the error, so it runs once per distinct value, including null.
        // The same error repeated does not run it again.
        LaunchedEffect(likeError) {
            showLikeError(likeError, context, snackbarState)
        }

        // The 84 dp bottom padding keeps snackbars above content at the bottom edge.
        SnackbarHost(
            hostState = snackbarState,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 84.dp),
        )
    }
}
