package ui.news.news_detail

import androidx.compose.runtime.Composable

/**
 * Preview content that shows [NewsDetailHeadlineH1] with a sample text.
 */
@Suppress("TopLevelPropertyNaming")
internal val ComponentHeadlineLambda1: @Composable () -> Unit = {
    NewsDetailHeadlineH1(text = "Hello World!")
}
