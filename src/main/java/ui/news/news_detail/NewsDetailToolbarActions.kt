/*
 * Puts a favorite toggle in a toolbar row for a loaded news item, taking the id and favorite flag
 * from the state captured at construction.
 */
package ui.news.news_detail

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.ui.overview.FeedFavoriteButton
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.contentOrNull
import core.news.NewsDetail

internal class NewsDetailToolbarActions(
    private val newsDetail: GrState<ErrorWithMsg, NewsDetail>?,
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        val newsDetailContent = newsDetail.contentOrNull
        // When the state holds no content, the row stays empty.
        if (newsDetailContent != null) {
            FeedFavoriteButton(
                newId = newsDetailContent.id,
                isFavorite = newsDetailContent.isFavorite,
                paddingValues = PaddingValues(0.dp),
                showBackground = false,
            )
        }
    }
}
