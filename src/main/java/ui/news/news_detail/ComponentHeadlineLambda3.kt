package ui.news.news_detail

import androidx.compose.runtime.Composable

/**
 * Preview content that shows [NewsDetailHeadlineH3] with a sample text.
 */
@Suppress("TopLevelPropertyNaming")
internal val ComponentHeadlineLambda3: @Composable () -> Unit = {
    NewsDetailHeadlineH3(text = "Hello World!")
}
