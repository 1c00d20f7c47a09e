package ui.news.news_detail

import androidx.compose.runtime.Composable

/**
 * Preview content that shows [Header] with an empty image URL.
 */
@Suppress("TopLevelPropertyNaming")
internal val NewsDetailHeaderPreview: @Composable () -> Unit = {
    Header(imageUrl = "")
}
