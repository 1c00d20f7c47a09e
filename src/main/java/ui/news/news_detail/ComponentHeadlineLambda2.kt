package ui.news.news_detail

import androidx.compose.runtime.Composable

/**
 * Preview content that shows [NewsDetailHeadlineH2] with a sample text.
 */
@Suppress("TopLevelPropertyNaming")
internal val ComponentHeadlineLambda2: @Composable () -> Unit = {
    NewsDetailHeadlineH2(text = "Hello World!")
}
