package ui.news.news_detail

import androidx.compose.runtime.Composable

/**
 * Preview content that shows [SubHeader] without event details.
 */
@Suppress("TopLevelPropertyNaming")
internal val NewsDetailSubHeaderNullPreview: @Composable () -> Unit = {
    SubHeader(title = "Nová Kia Sportage pre európsky trh",
        subtitle = "Vyroba | Produkt",
        newsEvent = null)
}
