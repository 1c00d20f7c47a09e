/*
 * Shows every suggestion for the selected filter category, reading two shared states through
 * `value`: the category selection and a map of suggestion results keyed by category id.
 * SuggestionAllTab looks up the entry for the selected category and branches on its load state.
 * When the entry is missing it sends SuggestionMsg.GetAll so the store can fill it. Loaded data
 * goes to AllContent, which puts either an empty message or the lazy list inside a
 * swipe-to-refresh and overlays the add button. SuggestionItem, SuggestionStatusChip and LikeChip
 * draw one card and its chips, and the previews render them with sample data.
 */
package app.ui.suggestions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.core.chat.ChatId
import app.core.suggestions.Suggestion
import app.core.suggestions.SuggestionFilterCategory
import app.core.suggestions.SuggestionId
import app.core.suggestions.SuggestionMsg
import app.core.suggestions.SuggestionStatus
import app.core.suggestions.defaultSuggestionCategory
import app.ui.discount.ActiveFilterChip

import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

import common.EffectSend
import common.c
import common.sh
import common.t
import common.value
import common.core.ApiError
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading
import common.core.Paged
import common.core.isContent
import common.core.isLoading
import common.core.isUpdateRunning

import core.S
import core.allSuggestions
import core.suggestionFilterCategories
import core.suggestionLikes

import gr.Selected

import sk.tormefen.emp.app.R

import ui.common.KiaDivider
import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.KiaProgress
import ui.theme.KiaTheme

import zoom.at

/**
 * Entry composable for the tab. The caller owns listState, so scroll position is kept across
 * recompositions of this tab. Navigation leaves through the two callbacks.
 */
@Composable
fun SuggestionAllTab(
    listState: LazyListState,
    onDetail: (SuggestionId) -> Unit,
    onNewSuggestion: () -> Unit,
) {
    // Selection wrapper whose `selected.id` is the key into the suggestions map below.
    val selected = value(S.suggestionFilterCategories)
    val suggestionsState = value(S.allSuggestions)
    // Yields null when the map holds no entry for the selected category id. Selecting a category
    // that was never fetched therefore reaches the null branch and triggers a fetch.
    val suggestionContent by derivedStateOf { suggestionsState[selected.selected.id] }
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Content and Failure carry a payload that is passed on. Any state not matched here draws
        // nothing inside the box.
        when (val content = suggestionContent) {
            is Content -> AllContent(
                suggestionContent = content,
                selected = selected,
                listState = listState,
                onDetail = onDetail,
                onNewSuggestion = onNewSuggestion,
            )
            is Failure -> KiaFailure(Modifier.fillMaxSize(), content.value, buttonBackgroundColor = c.surface)
            is Loading -> KiaLoading(Modifier.fillMaxSize())
            // Nothing loaded for this category yet: request it
            null -> EffectSend(SuggestionMsg.GetAll())
            else -> {}
        }
    }
}

/**
 * Renders loaded data. An empty list and a filled list share the same refresh wrapper and the same
 * floating button.
 */
@Composable
private fun AllContent(
    modifier: Modifier = Modifier,
    suggestionContent: Content<Paged<List<Suggestion>>>,
    selected: Selected<SuggestionFilterCategory>,
    listState: LazyListState,
    onDetail: (SuggestionId) -> Unit,
    onNewSuggestion: () -> Unit,
) {
    // The page payload's list. Its emptiness decides which branch is drawn below.
    val suggestions = suggestionContent.value.data
    Box(
        modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The refresh indicator follows isUpdateRunning on content that is already loaded. During
        // a refresh the old list stays visible instead of being replaced by the full-screen
        // loader.
        SwipeRefresh(
            rememberSwipeRefreshState(suggestionContent.isUpdateRunning),
            onRefresh = SelectAllSuggestions,
        ) {
            if (suggestions.isEmpty()) {
                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The chip appears only when a non-default category is active. It lets the
                    // user clear the filter that may have produced the empty result.
                    if (selected.selected != defaultSuggestionCategory) {
                        ActiveFilterChip(
                            text = selected.selected.name.value(LocalContext.current),
                            onClick = ResetSuggestionCategory,
                        )
                    }
                    // weight(1f) gives the empty message all the column height left below the
                    // optional chip.
                    KiaEmpty(
                        Modifier.weight(1f),
                        text = stringResource(R.string.suggestion_all_empty),
                        contentColor = c.primary.copy(alpha = 0.4f),
                    )
                }
            } else {
                // The 96dp bottom padding lets the last card scroll clear of the floating button
                // overlaid at the bottom end.
                LazyColumn(
                    Modifier.fillMaxSize(),
                    listState,
                    contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 96.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    content = SuggestionsLazyContent(selected, suggestions, suggestionContent, onDetail),
                )
            }
        }
        // Declared after SwipeRefresh in the same Box, so it is drawn on top of the list.
        AddSuggestionFab(onNewSuggestion)
    }
}

@Composable
fun BoxScope.AddSuggestionFab(onNewSuggestion: () -> Unit) {
    FloatingActionButton(
        onClick = onNewSuggestion,
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .padding(24.dp),
        backgroundColor = c.primary,
    ) {
        Icon(Icons.Default.Add, "")
    }
}

@Composable
fun SuggestionItem(
    modifier: Modifier = Modifier,
    suggestion: Suggestion,
    hasLikeButton: Boolean = true,
    hasStatus: Boolean = false,
    onClick: () -> Unit,
) {
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = sh.large,
        color = c.background,
    ) {
        Column(horizontalAlignment = Alignment.Start) {
            // The description is a dimmed caption at 60% alpha above the title. Overflow is cut to
            // a single line.
            Text(
                modifier = Modifier.padding(16.dp),
                text = suggestion.description,
                style = t.subtitle2,
                color = LocalContentColor.current.copy(alpha = 0.6f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 8.dp),
                text = suggestion.title,
                style = t.subtitle1,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // No message text is drawn when `message` is null, so the card closes with the title's
            // 8dp bottom padding before the divider.
            suggestion.message?.let { message ->
                Text(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 16.dp),
                    text = message,
                    style = t.body2,
                    color = LocalContentColor.current.copy(alpha = 0.8f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                )
            }
            KiaDivider()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The status chip appears only when hasStatus is true. With the default false, the
                // status is ignored.
                suggestion.status.takeIf { hasStatus }
                    ?.let { SuggestionStatusChip(status = it) }
                // Both the flag and a like entry for this suggestion id in S.suggestionLikes are
                // required. If no entry exists for the id, no like chip is drawn even when
                // hasLikeButton is true.
                if (hasLikeButton) value(S.suggestionLikes.at(suggestion.id))?.let {
                    LikeChip(
                        state = it.likeState,
                        likeCount = it.likeCount,
                        onLike = LikeSuggestion(suggestion),
                    )
                }
                // Takes the leftover width, pushing the detail label and chevron to the row's end.
                Spacer(Modifier.weight(1f))
                Text(
                    modifier = Modifier.padding(end = 2.dp),
                    text = stringResource(R.string.suggestion_detail_button),
                    style = t.body1,
                    color = LocalContentColor.current.copy(alpha = 0.6f),
                )
                Icon(
                    painterResource(R.drawable.ic_chevron_right),
                    "",
                    tint = LocalContentColor.current.copy(alpha = 0.6f),
                )
            }
        }
    }
}

@Composable
fun SuggestionStatusChip(
    modifier: Modifier = Modifier,
    status: SuggestionStatus,
) {
    Surface(
        modifier
            .height(32.dp),
        shape = sh.small,
        color = status.color,
    ) {
        Box(
            Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(stringResource(status.title), style = t.subtitle2)
        }
    }
}

@Composable
fun LikeChip(
    modifier: Modifier = Modifier,
    state: GrState<ErrorWithMsg, Unit>?,
    likeCount: Int,
    onLike: () -> Unit,
) {
    Surface(
        onClick = onLike,
        modifier = modifier,
        shape = sh.small,
        color = when {
            state.isContent -> c.primary
            else -> c.surface
        },
    ) {
        // Foreground tint is chosen on the same condition as the background, so icon and count
        // keep contrast in both color schemes.
        val tint = when {
            state.isContent -> c.onPrimary
            else -> c.onSurface
        }
        Row(
            Modifier
                .height(32.dp)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // While the like request is loading, a 24dp spinner with 4dp inner padding takes the
            // icon's place.
            if (state.isLoading) KiaProgress(
                Modifier
                    .size(24.dp)
                    .padding(4.dp),
                strokeWidth = 2.dp,
            )
            else Icon(
                painterResource(R.drawable.ic_like),
                "",
                tint = tint,
            )
            // The count is drawn in every state, including Loading and Failure.
            Text(
                "$likeCount",
                style = t.subtitle2,
                color = tint,
            )
        }
    }
}

@Preview
@Composable
fun SuggestionItemOpenPreview() = KiaTheme {
    Suggestion(SuggestionId(""), ChatId(""), "Strava | 26. 06. 1995", "Kratky titulok", "Kratka message", SuggestionStatus.Open).let { suggestion ->
        SuggestionItem(
            suggestion = suggestion,
            onClick = {},
        )
    }
}

@Preview
@Composable
fun SuggestionItemProgressPreview() = KiaTheme {
    Suggestion(SuggestionId(""), ChatId(""), "Strava | 26. 06. 1995", "Kratky titulok", "Kratka message", SuggestionStatus.Progress).let { suggestion ->
        SuggestionItem(
            suggestion = suggestion,
            onClick = {},
        )
    }
}

@Preview
@Composable
fun SuggestionItemClosedPreview() = KiaTheme {
    Suggestion(SuggestionId(""), ChatId(""), "Strava | 26. 06. 1995", "Kratky titulok", "Kratka message", SuggestionStatus.Closed).let { suggestion ->
        SuggestionItem(
            suggestion = suggestion,
            onClick = {},
        )
    }
}

@Preview
@Composable
fun LikeChipPreview() = KiaTheme {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The Failure sample wraps a GetAll message with a NoConnection error. It renders with the
        // same surface colors as the Loading chip beside it.
        LikeChip(state = Failure(ErrorWithMsg(SuggestionMsg.GetAll(), ApiError.NoConnection(""))), likeCount = 11) {}
        LikeChip(state = Loading, likeCount = 12) {}
        LikeChip(state = Content(Unit), likeCount = 13) {}
    }
}
