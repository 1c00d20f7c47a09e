package ui.news.news_detail

import androidx.compose.runtime.Composable

/**
 * Preview content that shows [NewsDetailGallery] with a single sample image URL.
 */
@Suppress("TopLevelPropertyNaming")
internal val ComponentGalleryLambda1: @Composable () -> Unit = {
    NewsDetailGallery(imageUrls = listOf("https://picsum.photos/1000/1000"),
        onGallery = GalleryOnChange)
}
