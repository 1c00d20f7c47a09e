/*
 * Renders a news detail screen from a nullable load state, picking one view per state. A null
 * state sends a GetDetail request for the current news id. Loading and failure fill the box with a
 * spinner or an error view. Content is wrapped in pull-to-refresh, whose action is built from the
 * same id. The class keeps a state from construction and also gets one on each call, so the two
 * can differ; the branch taken follows the call argument.
 */
package ui.news.news_detail

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.photoalbums.PhotoAlbumId
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import common.EffectSend
import common.c
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading
import common.core.isUpdateRunning
import core.news.NewsDetail
import core.news.NewsId
import core.news.NewsMsg
import ui.common.KiaFailure
import ui.common.KiaLoading

/**
 * Acts as a composable that takes the state, so it can be passed wherever a composable lambda of
 * that shape is expected; the three callbacks go unchanged to the content view.
 */
internal class NewsDetailBody(
    private val newsDetail: GrState<ErrorWithMsg, NewsDetail>?,
    private val newsId: NewsId,
    private val scrollState: ScrollState,
    private val onGallery: (List<String>) -> Unit,
    private val onWebPage: (url: String) -> Unit,
    private val onAlbum: (PhotoAlbumId) -> Unit,
):  @Composable (GrState<ErrorWithMsg, NewsDetail>?) -> Unit {
    @Composable
    override fun invoke(newsDetail: GrState<ErrorWithMsg, NewsDetail>?) {
        Box(modifier = Modifier.fillMaxSize()) {
            when (newsDetail) {
                is Content -> {
                    // The refresh action is remembered per news id, so recomposition reuses the
                    // same callback and a new id gets a fresh one; the 240 dp top padding moves
                    // the indicator down from the top edge.
                    SwipeRefresh(
                        // refresh indicator follows the captured screen state, not the lambda argument
                        state = rememberSwipeRefreshState(isRefreshing = this@NewsDetailBody.newsDetail.isUpdateRunning),
                        onRefresh = remember(newsId) { GetDetailAction(newsId) },
                        modifier = Modifier.fillMaxSize(),
                        indicatorPadding = PaddingValues(top = 240.dp),
                    ) {
                        NewsDetailContent(
                            scrollState = scrollState,
                            state = newsDetail,
                            onGallery = onGallery,
                            onWebPage = onWebPage,
                            onAlbum = onAlbum
                        )
                    }
                }
                is Failure -> {
                    // Shows the error carried inside the failure state.
                    KiaFailure(
                        modifier = Modifier.fillMaxSize(),
                        error = newsDetail.value,
                        buttonBackgroundColor = c.background,
                    )
                }
                is Loading -> {
                    KiaLoading(modifier = Modifier.fillMaxSize())
                }
                // No state exists yet, so a GetDetail message for this id is sent and nothing is
                // drawn until the state changes.
                null -> {
                    EffectSend(NewsMsg.GetDetail(newsId))
                }
            }
        }
    }
}
