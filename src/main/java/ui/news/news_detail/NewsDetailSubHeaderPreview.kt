package ui.news.news_detail

import androidx.compose.runtime.Composable

import core.news.NewsEvent

/**
 * Preview content that shows [SubHeader] with sample event details.
 */
@Suppress("TopLevelPropertyNaming")
internal val NewsDetailSubHeaderPreview: @Composable () -> Unit = {
    SubHeader(title = "Nová Kia Sportage pre európsky trh",
        subtitle = "Vyroba | Produkt",
        newsEvent = NewsEvent(name = "Eventik",
        date = "22. 10. 1990",
        time = "14:30 - 15:30"))
}
