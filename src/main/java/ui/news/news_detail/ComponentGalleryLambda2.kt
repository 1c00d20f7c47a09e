package ui.news.news_detail

import androidx.compose.runtime.Composable

/**
 * Preview content that shows [NewsDetailGallery] with two sample image URLs.
 */
@Suppress("TopLevelPropertyNaming")
internal val ComponentGalleryLambda2: @Composable () -> Unit = {
    NewsDetailGallery(imageUrls = listOf("https://picsum.photos/1000/1000", "https://picsum.photos/1000/1000"),
        onGallery = GalleryPreview2OnChange)
}
