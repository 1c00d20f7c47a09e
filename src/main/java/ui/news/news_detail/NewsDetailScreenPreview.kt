package ui.news.news_detail

import androidx.compose.runtime.Composable

import core.news.NewsId

/**
 * Preview content that shows [NewsDetailScreen] for an empty news id
 * with no-op callbacks.
 */
@Suppress("TopLevelPropertyNaming")
internal val NewsDetailScreenPreview: @Composable () -> Unit = {
    NewsDetailScreen(newsId = NewsId(value = ""),
        onGallery = NewsDetailOnList,
        onWebPage = NewsDetailOnString,
        onAlbum = NewsDetailOnAlbum,
        onBack = NewsDetailOnBack)
}
