/*
 * Renders the overview's news header from a nullable paged news state, choosing among an empty
 * message, a horizontal row of news cards, a failure view with retry, or a loading indicator.
 * Content data flows into the row, and each card's click reports that item's id through
 * onNewsDetail. A null state passes NewsMsg.GetNews() to EffectSend.
 */
package app.ui.overview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import common.EffectSend
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading
import common.core.Paged
import common.core.rem

import core.news.NewsId
import core.news.NewsItem
import core.news.NewsMsg

import sk.tormefen.emp.app.R

import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.overview.refreshOverview

@Composable
internal fun OverviewNewsHeaderContent(
    state: GrState<ErrorWithMsg, Paged<List<NewsItem>>>?,
    modifier: Modifier,
    onNewsDetail: (NewsId) -> Unit,
) {
    // States that match none of the listed branches render nothing.
    when (state) {
        is Content -> when {
            // Content holding an empty list shows the empty-news message instead of an empty row.
            state.value.data.isEmpty() -> KiaEmpty(
                modifier = modifier.fillMaxSize(),
                text = stringResource(R.string.overview_empty_news)
            )

            else -> LazyRow(
                modifier = modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 24.dp)
            ) {
                // Shows at most the first four items: ten loaded items render four cards, and two
                // render two.
                val news = state.value.data.take(4)
                items(news) { data ->
                    OverviewNewsItem(item = data, onClick = onNewsDetail.rem(data.id))
                }
            }
        }

        is Failure -> KiaFailure(
            modifier = modifier.fillMaxSize(),
            error = state.value,
            iconAlpha = 1f,
            textAlpha = 1f,
            retryText = stringResource(R.string.global_try_again),
            buttonBackgroundColor = MaterialTheme.colors.primary,
            onRetry = ::refreshOverview
        )

        is Loading -> KiaLoading(modifier = modifier.fillMaxSize())
        // When no state exists yet, a news fetch is requested.
        null -> EffectSend(NewsMsg.GetNews())
        else -> {}
    }
}
