/*
 * Lays out the news screen as a full-width lazy column with 16 dp gaps between rows, filled by
 * NewsListContent. The bottom padding is the navigation bar inset plus 16 dp, so the last row can
 * scroll clear of the bar.
 */
package ui.news

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.Paged
import core.news.Category
import core.news.NewsId
import core.news.NewsItem
import gr.Selected

internal class NewsScreenBody(
    private val news: GrState<ErrorWithMsg, Paged<List<NewsItem>>>?,
    private val filters: Selected<Category>,
    private val onDetail: (NewsId) -> Unit) {

    @Composable
    fun Content() {
        val density = LocalDensity.current
        // The inset bottom is in pixels, and the current density turns it into dp. For example, 48
        // px at density 2 gives 24 dp, which makes the bottom content padding 40 dp.
        val bottomDp = LocalWindowInsets.current.navigationBars.bottom.let { with(density) { it.toDp() } }
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(top = 24.dp, bottom = bottomDp + 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)) {
            NewsListContent(news, filters, onDetail).run { Content() }
        }
    }
}
